/*
 * STAND-IN (stubs/): servidor de reemplazo del lado servidor de Regalias, que no forma parte del proyecto.
 * Reemplaza propsLoad.php (propiedades de la aplicacion), jsonFwd.php (reenvio a los servicios JSON de
 * regalias), el servidor de informes Jasper, el servicio de carga de archivos y las paginas de ayuda y
 * WebSafi. Sirve tambien la aplicacion web compilada (target/war).
 * Guarda los registros en memoria (cargados de stubs/datos.json) y hace solo el trabajo simple del
 * protocolo RestDataSource: listar con filtro y paginas, agregar, actualizar, borrar y sumar, y mantiene los
 * montos coherentes con sus registros ("totales"). No reproduce las reglas de negocio de los servicios reales.
 * El servidor de informes es un renderer y solo responde una pagina HTML que nombra el informe, el formato y
 * los parametros recibidos.
 * Cada solicitud recibida se escribe en la salida estandar ("RECIBIDO <ruta> <parametros>").
 *
 * Uso: java stubs/RegaliasStandIn.java [puerto] [carpeta war]   (por defecto 8080 y target/war)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RegaliasStandIn {

	static Path war;
	static Path stubs;
	static Properties propiedades = new Properties();
	static Map<String, Object> datos;
	static Map<String, byte[]> archivos = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(System.getProperty("puerto", "8080"));
		war = Paths.get(args.length > 1 ? args[1] : "target/war");
		stubs = Paths.get(System.getProperty("stubs", "stubs"));
		try (InputStream in = Files.newInputStream(stubs.resolve("propiedades.properties"))) {
			propiedades.load(in);
		}
		datos = castMap(Json.parse(Files.readString(stubs.resolve("datos.json"))));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 50);
		server.createContext("/", RegaliasStandIn::atender);
		server.start();
		System.out.println("Stand-in de Regalias en http://localhost:" + puerto + "/Regalias.html");
	}

	static void atender(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			if (ruta.endsWith("/propsLoad.php")) {
				Map<String, List<String>> p = parametros(new String(cuerpo, StandardCharsets.UTF_8), "&");
				System.out.println("RECIBIDO propsLoad.php " + p);
				propsLoad(ex, p);
			} else if (ruta.endsWith("/jsonFwd.php")) {
				String q = query == null ? "" : query.replaceFirst("^q=", "");
				servicio(ex, URLDecoder.decode(q.replace("+", "%2B"), StandardCharsets.UTF_8), cuerpo, false);
			} else if (ruta.startsWith("/" + prop("service_url"))
					|| ruta.startsWith("/" + prop("serviceHtml_url"))
					|| ruta.startsWith("/" + prop("url_shreporter"))) {
				servicio(ex, ruta.substring(1) + (query == null ? "" : "?" + query), cuerpo, true);
			} else if (ruta.startsWith("/reportes/")) {
				informe(ex, query, cuerpo);
			} else if (ruta.startsWith("/" + prop("help_url"))) {
				String comando = ruta.substring(prop("help_url").length() + 1).replace("/", "");
				System.out.println("RECIBIDO ayuda " + comando);
				html(ex, "<h1>Ayuda de Regalias</h1><p>Ayuda del comando: " + comando + "</p>");
			} else if (ruta.equals("/" + prop("webSafiURL"))) {
				System.out.println("RECIBIDO webSafi");
				html(ex, "<h1>WebSafi</h1><p>Usuario sin acceso a Regalias</p>");
			} else {
				archivoEstatico(ex, ruta);
			}
		} catch (Exception e) {
			e.printStackTrace();
			enviar(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------- propsLoad.php

	static void propsLoad(HttpExchange ex, Map<String, List<String>> p) throws IOException {
		List<Object> data = new ArrayList<>();
		if ("1".equals(primero(p, "root"))) {
			String nombre = primero(p, "name");
			if (propiedades.getProperty(nombre) != null) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("name", nombre);
				r.put("value", propiedades.getProperty(nombre));
				data.add(r);
			}
		} else {
			for (String nombre : propiedades.stringPropertyNames()) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("name", nombre);
				data.add(r);
			}
		}
		json(ex, respuesta(0, data, 0, data.size()));
	}

	// ---------------------------------------------------------------- jsonFwd.php y servicios

	static void servicio(HttpExchange ex, String q, byte[] cuerpo, boolean directo) throws IOException {
		q = q.replaceFirst("^/", "");
		int i = q.indexOf('?');
		String ruta = i < 0 ? q : q.substring(0, i);
		Map<String, List<String>> extra = parametros(i < 0 ? "" : q.substring(i + 1), "[;&]");
		String tipo = ex.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.startsWith("multipart/form-data")) {
			System.out.println("RECIBIDO " + ruta + " " + extra + " (multipart)");
			cargarArchivo(ex, tipo, cuerpo);
			return;
		}
		Map<String, List<String>> p = parametros(new String(cuerpo, StandardCharsets.UTF_8), "&");
		System.out.println("RECIBIDO " + ruta + " " + extra + " " + p);
		String svc = prop("service_url");
		String usr = prop("user_url");
		if (ruta.equals(prop("list_menu"))) {
			credenciales(ex);
		} else if (ruta.startsWith(usr + "menuRegalias/")) {
			menu(ex, ruta.endsWith("root.json") ? "0" : primero(p, "id_menu"));
		} else if (ruta.equals(svc + "usuario/list.json")) {
			usuario(ex, primero(extra, "nitocc"));
		} else if (ruta.equals(svc + "file/list.json")) {
			byte[] archivo = archivos.get(primero(extra, "funcionalidad") + "/" + primero(extra, "file_name"));
			if (archivo == null)
				enviar(ex, 404, "text/plain", "Archivo no encontrado".getBytes(StandardCharsets.UTF_8));
			else
				enviar(ex, 200, "application/octet-stream", archivo);
		} else {
			String[] partes = ruta.replaceFirst("^(" + svc + "|" + prop("serviceHtml_url") + "|"
					+ prop("url_shreporter") + ")", "").split("/");
			String modulo = partes[0];
			String op = partes.length > 1 ? partes[1].replaceFirst("\\.json$", "") : "list";
			if (op.equals("dato")) {
				texto(ex, dato(modulo));
			} else if (directo) {
				// exportaciones directas (serviceHtml_url, url_shreporter, re_estreclot, tmp8505): CSV
				Map<String, List<String>> todo = new LinkedHashMap<>(p);
				todo.putAll(extra);
				csv(ex, listar(modulo.replace("_ext", ""), todo));
			} else {
				operacion(ex, modulo, op, p, extra);
			}
		}
	}

	static void usuario(HttpExchange ex, String nitocc) throws IOException {
		List<Object> data = new ArrayList<>();
		for (Object o : (List<?>) datos.get("usuarios")) {
			Map<String, Object> u = castMap(o);
			if (String.valueOf(u.get("nitocc")).equals(nitocc)) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("acceso", true);
				r.put("id_mae_ter", String.valueOf(u.get("id_mae_ter")));
				data.add(r);
			}
		}
		if (data.isEmpty()) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("acceso", false);
			r.put("id_mae_ter", "0");
			data.add(r);
		}
		json(ex, respuesta(0, data, 0, data.size()));
	}

	static void menu(HttpExchange ex, String padre) throws IOException {
		List<Object> data = new ArrayList<>();
		for (Object o : (List<?>) datos.get("menu")) {
			Map<String, Object> m = castMap(o);
			if (String.valueOf(m.get("padre")).equals(padre)) {
				Map<String, Object> r = new LinkedHashMap<>(m);
				r.remove("padre");
				data.add(r);
			}
		}
		json(ex, respuesta(0, data, 0, data.size()));
	}

	static void credenciales(HttpExchange ex) throws IOException {
		List<Object> data = new ArrayList<>();
		for (Object o : (List<?>) datos.get("menu")) {
			Map<String, Object> m = castMap(o);
			if (Boolean.TRUE.equals(m.get("hoja"))) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("id_credencial", String.valueOf(m.get("id_menu")));
				r.put("comando", m.get("comando"));
				data.add(r);
			}
		}
		json(ex, respuesta(0, data, 0, data.size()));
	}

	static String dato(String modulo) {
		Date hoy = new Date();
		if (modulo.equals("vigencia"))
			return new SimpleDateFormat("yyyy").format(hoy);
		if (modulo.equals("meses"))
			return String.valueOf(Integer.parseInt(new SimpleDateFormat("MM").format(hoy)));
		// siguiente identificador del modulo (lote/dato.json)
		return String.valueOf(siguiente(registros(modulo), llaves(modulo).isEmpty() ? "id" : llaves(modulo).get(0)));
	}

	// ---------------------------------------------------------------- operaciones RestDataSource

	static void operacion(HttpExchange ex, String modulo, String op, Map<String, List<String>> p,
			Map<String, List<String>> extra) throws IOException {
		int status = 0;
		if (modulo.equals("carga_obligaciones") && primero(p, "accion_filtro") != null)
			status = cargarLineas(p, extra, "carga_obligaciones", "carga_obligaciones", "2".equals(primero(p, "accion_filtro"))
					? "nit;nombre;id_liq;valor;valprod;prod;uni" : "nit;nombre;valor;tipobene;secuencia");
		if (modulo.equals("carga_masiva_minerales_preciosos") && "1".equals(primero(p, "cargue")))
			status = cargarLineas(p, extra, "carga_minerales_preciosos", modulo,
					"oro_valor;plata_valor;platino_valor;no_rad_vuce;nit_explorador;id_recaudo");
		if (!op.equals("add") && !op.equals("update") && !op.equals("remove")) {
			List<Map<String, Object>> lista = listar(modulo, p);
			if (modulo.startsWith("obl_detalle_") && primero(p, "valor") != null)
				lista = vistaPrevia(modulo, p, lista);
			if (op.equals("sum")) {
				List<Object> data = new ArrayList<>();
				data.add(sumar(lista));
				json(ex, respuesta(0, data, 0, 1));
				return;
			}
			int desde = entero(primero(p, "_startRow"), 0);
			int hasta = Math.min(entero(primero(p, "_endRow"), lista.size()), lista.size());
			desde = Math.min(desde, hasta);
			json(ex, respuesta(status, new ArrayList<Object>(lista.subList(desde, hasta)), desde, lista.size()));
			return;
		}
		Map<String, Object> opciones = opciones(modulo);
		if (opciones != null && opciones.get("agregar_en") != null)
			modulo = (String) opciones.get("agregar_en");
		List<Map<String, Object>> regs = registros(modulo);
		List<String> llaves = llaves(modulo);
		Map<String, Object> valores = registro(modulo, p);
		List<Object> data = new ArrayList<>();
		Map<String, Object> encontrado = buscar(regs, llaves, valores);
		if (op.equals("remove")) {
			if (encontrado == null) {
				json(ex, respuesta(-1, "Registro no encontrado", 0, 0));
				return;
			}
			regs.remove(encontrado);
			data.add(encontrado);
		} else if (encontrado != null && (op.equals("update") || !llaves.isEmpty() && llavesCompletas(llaves, valores))) {
			encontrado.putAll(valores);
			// "Relacion" de CeLiquidacion envia el descuento tal cual: el servicio alterna su relacion con la liquidacion
			if (modulo.equals("liq_descto"))
				encontrado.put("relacion", !Boolean.TRUE.equals(encontrado.get("relacion")));
			data.add(encontrado);
		} else {
			for (String llave : llaves)
				if (vacio(valores.get(llave)))
					valores.put(llave, siguiente(regs, llave));
			// valores que el servicio pone al crear el registro ("por_defecto": "hoy" es la fecha, "=campo" copia otro campo, 0 si no vino)
			if (opciones != null && opciones.get("por_defecto") != null)
				for (Map.Entry<String, Object> e : castMap(opciones.get("por_defecto")).entrySet())
					if (valores.get(e.getKey()) == null)
						valores.put(e.getKey(), "hoy".equals(e.getValue()) ? hoy()
								: String.valueOf(e.getValue()).startsWith("=") ? valores.getOrDefault(((String) e.getValue()).substring(1), 0)
								: e.getValue());
			// respuestas que el cliente lee a mano
			if (modulo.equals("re_gen_lot_rec_scem")) {
				valores.put("fecha_crea", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				valores.put("id_distribucion", siguiente(registros("distribucion"), "id_distribucion"));
			}
			if (modulo.equals("descuento_aplicado"))
				valores.put("mensaje", "Descuento aplicado a la obligacion " + valores.get("id_obligacion"));
			regs.add(valores);
			data.add(valores);
		}
		for (Object r : data) {
			unir(modulo, castMap(r));
			totales(modulo, castMap(r));
		}
		json(ex, respuesta(0, data, 0, data.size()));
	}

	/**
	 * Vista previa de una obligacion (obl_detalle_descuento, obl_detalle_valorNeto): cada descuento de la liquidacion
	 * sobre el valor enviado, y el neto con la suma de esos descuentos.
	 */
	static List<Map<String, Object>> vistaPrevia(String modulo, Map<String, List<String>> p, List<Map<String, Object>> lista) {
		double valor = Double.parseDouble(primero(p, "valor"));
		double descuentos = 0;
		for (Map<String, Object> d : listar("obl_detalle_descuento", p))
			descuentos += valor * monto(d.get("porcentaje")) / 100;
		List<Map<String, Object>> previa = new ArrayList<>();
		for (Map<String, Object> r : lista) {
			Map<String, Object> v = new LinkedHashMap<>(r);
			double dto = modulo.equals("obl_detalle_descuento") ? valor * monto(r.get("porcentaje")) / 100 : descuentos;
			v.put("valor_bruto", numero(valor));
			v.put("valor_dto", numero(dto));
			v.put("valor_girar", numero(valor - dto - monto(r.get("valor_gravamen"))));
			previa.add(v);
		}
		return previa;
	}

	/**
	 * Montos de otro modulo que siguen a los registros de este, segun los "totales" del modulo en datos.json: el
	 * "campo" del registro de "en" con el mismo valor en "por" es la suma de "suma" de esos registros, o su campo
	 * "menos" menos esa suma; con "copia", toma ese campo del registro si aun no tiene valor.
	 */
	static void totales(String modulo, Map<String, Object> r) {
		Map<String, Object> m = opciones(modulo);
		if (m == null || m.get("totales") == null)
			return;
		for (Object o : (List<?>) m.get("totales")) {
			Map<String, Object> t = castMap(o);
			String por = (String) t.get("por");
			String campo = (String) t.get("campo");
			String clave = String.valueOf(r.get(por));
			double suma = 0;
			for (Map<String, Object> e : registros(modulo))
				if (iguales(e.get(por), clave))
					suma += monto(e.get(t.get("suma")));
			for (Map<String, Object> otro : registros((String) t.get("en"))) {
				if (!iguales(otro.get(por), clave))
					continue;
				if (t.get("copia") == null)
					otro.put(campo, numero(t.get("menos") == null ? suma : monto(otro.get(t.get("menos"))) - suma));
				else if (vacio(otro.get(campo))) {
					otro.put(campo, r.get(t.get("copia")));
					unir((String) t.get("en"), otro);
				}
			}
		}
	}

	static double monto(Object valor) {
		try {
			return Double.parseDouble(String.valueOf(valor));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Campos de consulta que el servicio real une desde otro modulo (nombres de terceros, bancos, ...), segun
	 * las "uniones" del modulo en datos.json: "de" el otro modulo, "por" campo local a campo del otro; con "sufijo",
	 * el valor unido lleva despues el de ese campo local (p. ej. el periodo y su año).
	 */
	static void unir(String modulo, Map<String, Object> r) {
		Map<String, Object> m = opciones(modulo);
		if (m == null || m.get("uniones") == null)
			return;
		for (Object u : (List<?>) m.get("uniones")) {
			Map<String, Object> union = castMap(u);
			for (Map<String, Object> otro : registros((String) union.get("de"))) {
				boolean igual = true;
				for (Map.Entry<String, Object> e : castMap(union.get("por")).entrySet())
					igual &= r.get(e.getKey()) != null && iguales(otro.get(e.getValue()), String.valueOf(r.get(e.getKey())));
				if (igual) {
					for (Map.Entry<String, Object> c : castMap(union.get("campos")).entrySet())
						r.put(c.getKey(), union.get("sufijo") == null ? otro.get(c.getValue())
								: otro.get(c.getValue()) + " " + r.get(union.get("sufijo")));
					break;
				}
			}
		}
	}

	static boolean llavesCompletas(List<String> llaves, Map<String, Object> valores) {
		for (String llave : llaves)
			if (vacio(valores.get(llave)))
				return false;
		return true;
	}

	static boolean vacio(Object valor) {
		return valor == null || "".equals(valor);
	}

	/**
	 * Convierte las lineas del archivo cargado (file_name) en registros del modulo, con los criterios de la carga.
	 * Responde 2 si alguna linea se omite (columnas incompletas o tercero desconocido), 0 si todas se cargan.
	 */
	static int cargarLineas(Map<String, List<String>> p, Map<String, List<String>> extra, String funcionalidad,
			String modulo, String columnas) {
		byte[] archivo = archivos.get(funcionalidad + "/" + primero(p, "file_name"));
		if (archivo == null)
			return 1;
		String[] campos = columnas.split(";");
		List<Map<String, Object>> regs = registros(modulo);
		List<Map<String, Object>> terceros = registros("mae_ter");
		int status = 0;
		for (String linea : new String(archivo, StandardCharsets.UTF_8).split("\r?\n")) {
			String[] v = linea.split(";");
			if (linea.trim().isEmpty() || linea.equalsIgnoreCase(columnas))
				continue;
			Map<String, List<String>> valores = new LinkedHashMap<>();
			for (Map.Entry<String, List<String>> e : p.entrySet())
				if (e.getKey().startsWith("id_"))
					valores.put(e.getKey(), e.getValue());
			for (int i = 0; i < campos.length && i < v.length; i++)
				valores.put(campos[i], List.of(v[i].trim()));
			Map<String, Object> r = registro(modulo, valores);
			if (modulo.equals("carga_obligaciones"))
				for (Map<String, Object> t : terceros)
					if (String.valueOf(t.get("num_doc")).equals(String.valueOf(r.get("nit"))))
						r.put("id_mae_ter", t.get("id_mae_ter"));
			if (v.length < campos.length || modulo.equals("carga_obligaciones") && r.get("id_mae_ter") == null) {
				status = 2;
				continue;
			}
			String llave = llaves(modulo).get(0);
			r.put(llave, siguiente(regs, llave));
			regs.add(r);
		}
		if (modulo.equals("carga_masiva_minerales_preciosos")) {
			Map<String, Object> log = new LinkedHashMap<>();
			log.put("id", siguiente(registros("pr_log_carga_masiva"), "id"));
			log.put("estado_general", status);
			log.put("fecha", hoy());
			log.put("nombre_carga", "Carga masiva minerales preciosos");
			log.put("archivo", primero(p, "file_name"));
			log.put("username", primero(extra, "username"));
			log.put("nitocc", primero(extra, "nitocc"));
			log.put("observacion", status == 0 ? "Carga completa" : "Carga con lineas omitidas");
			registros("pr_log_carga_masiva").add(log);
		}
		return status;
	}

	static Map<String, Object> buscar(List<Map<String, Object>> regs, List<String> llaves, Map<String, Object> valores) {
		boolean porLlave = !llaves.isEmpty() && llavesCompletas(llaves, valores);
		for (Map<String, Object> r : regs) {
			boolean igual = true;
			for (String campo : porLlave ? llaves : valores.keySet())
				if (r.containsKey(campo) || porLlave)
					igual &= iguales(r.get(campo), String.valueOf(valores.get(campo)));
			if (igual)
				return r;
		}
		return null;
	}

	/**
	 * Registros del modulo que cumplen los criterios que nombran un campo con valor en esos registros ("<campo>_dif":
	 * el campo distinto del valor), menos los criterios que el modulo no filtra ("no_filtra" en datos.json).
	 */
	static List<Map<String, Object>> listar(String modulo, Map<String, List<String>> p) {
		List<Map<String, Object>> regs = registros(modulo);
		Set<String> campos = new LinkedHashSet<>();
		for (Map<String, Object> r : regs)
			for (Map.Entry<String, Object> e : r.entrySet())
				if (e.getValue() != null)
					campos.add(e.getKey());
		Map<String, Object> opciones = opciones(modulo);
		if (opciones != null && opciones.get("no_filtra") != null)
			campos.removeAll((List<?>) opciones.get("no_filtra"));
		String estilo = primero(p, "_textMatchStyle");
		List<Map<String, Object>> lista = new ArrayList<>();
		for (Map<String, Object> r : regs) {
			boolean cumple = true;
			for (Map.Entry<String, List<String>> c : p.entrySet()) {
				String campo = c.getKey().replaceFirst("_dif$", "");
				// "false" es Estado.TODOS del cliente (util/Estado: "true" solo activos, "0" solo inactivos, "false" todos)
				if (!campos.contains(campo) || c.getValue().isEmpty() || c.getValue().get(0).isEmpty()
						|| c.getValue().get(0).equals("false"))
					continue;
				if (!campo.equals(c.getKey())) {
					cumple &= !iguales(r.get(campo), c.getValue().get(0));
					continue;
				}
				boolean alguno = false;
				for (String v : String.join(",", c.getValue()).split(","))
					alguno |= r.get(campo) instanceof String && estilo != null && !"exact".equals(estilo)
							? ((String) r.get(campo)).toLowerCase().contains(v.toLowerCase())
							: iguales(r.get(campo), v);
				cumple &= alguno;
			}
			if (cumple)
				lista.add(r);
		}
		String orden = primero(p, "_sortBy");
		if (orden != null && !orden.isEmpty()) {
			boolean desc = orden.startsWith("-");
			String campo = orden.replaceFirst("^-", "");
			lista.sort((a, b) -> {
				int c = comparar(a.get(campo), b.get(campo));
				return desc ? -c : c;
			});
		}
		return lista;
	}

	/** Fila de totales: suma los montos (valor*, saldo*, total*, distribuido, recaudado, mesN), no llaves ni codigos. */
	static Map<String, Object> sumar(List<Map<String, Object>> lista) {
		Map<String, Object> suma = new LinkedHashMap<>();
		Set<String> noNumericos = new LinkedHashSet<>();
		for (Map<String, Object> r : lista)
			for (Map.Entry<String, Object> e : r.entrySet()) {
				if (!e.getKey().matches("(valor|saldo|total|distribuido|recaudado|mes\\d).*"))
					continue;
				else if (e.getValue() instanceof Number && !noNumericos.contains(e.getKey()))
					suma.put(e.getKey(), numero(((Number) suma.getOrDefault(e.getKey(), 0L)).doubleValue()
							+ ((Number) e.getValue()).doubleValue()));
				else if (e.getValue() != null) {
					noNumericos.add(e.getKey());
					suma.remove(e.getKey());
				}
			}
		return suma;
	}

	/** Valores enviados, sin los parametros meta, con el tipo de los registros que ya existen. */
	static Map<String, Object> registro(String modulo, Map<String, List<String>> p) {
		Map<String, Object> tipos = new LinkedHashMap<>();
		for (Map<String, Object> r : registros(modulo))
			for (Map.Entry<String, Object> e : r.entrySet())
				if (e.getValue() != null)
					tipos.putIfAbsent(e.getKey(), e.getValue());
		Map<String, Object> valores = new LinkedHashMap<>();
		for (Map.Entry<String, List<String>> e : p.entrySet()) {
			if (e.getKey().startsWith("_") || e.getKey().startsWith("isc_") || e.getKey().startsWith("$") || e.getValue().isEmpty())
				continue;
			String v = e.getValue().get(0);
			valores.put(e.getKey(), v.equals("null") ? null : convertir(v, tipos.get(e.getKey())));
		}
		return valores;
	}

	static Object convertir(String v, Object ejemplo) {
		if (ejemplo instanceof Boolean)
			return v.equals("true") || v.equals("1");
		if (ejemplo instanceof Number) {
			try {
				return numero(Double.parseDouble(v));
			} catch (NumberFormatException e) {
				return v;
			}
		}
		return v;
	}

	static boolean iguales(Object valor, String criterio) {
		if (valor instanceof Boolean)
			return valor.equals(criterio.equals("true") || criterio.equals("1"));
		if (valor instanceof Number && criterio.equals("true"))
			return ((Number) valor).doubleValue() == 1;
		if (valor instanceof Number) {
			try {
				return ((Number) valor).doubleValue() == Double.parseDouble(criterio);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return String.valueOf(valor).equals(criterio);
	}

	@SuppressWarnings("unchecked")
	static int comparar(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	static Object siguiente(List<Map<String, Object>> regs, String llave) {
		long max = 0;
		for (Map<String, Object> r : regs) {
			try {
				max = Math.max(max, (long) Double.parseDouble(String.valueOf(r.get(llave))));
			} catch (NumberFormatException e) {
			}
		}
		return max + 1;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> registros(String modulo) {
		Map<String, Object> modulos = castMap(datos.get("modulos"));
		Map<String, Object> m = castMap(modulos.computeIfAbsent(modulo, k -> new LinkedHashMap<String, Object>()));
		if (m.get("como") != null)
			return registros((String) m.get("como"));
		return (List<Map<String, Object>>) m.computeIfAbsent("datos", k -> new ArrayList<Object>());
	}

	@SuppressWarnings("unchecked")
	static List<String> llaves(String modulo) {
		Map<String, Object> m = opciones(modulo);
		if (m != null && m.get("como") != null)
			return llaves((String) m.get("como"));
		return m == null || m.get("llaves") == null ? new ArrayList<>() : (List<String>) m.get("llaves");
	}

	// ---------------------------------------------------------------- archivos e informes

	static void cargarArchivo(HttpExchange ex, String tipo, byte[] cuerpo) throws IOException {
		String limite = "--" + tipo.replaceFirst(".*boundary=", "").replace("\"", "");
		String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
		Map<String, String> campos = new LinkedHashMap<>();
		byte[] contenido = new byte[0];
		for (String parte : texto.split(java.util.regex.Pattern.quote(limite))) {
			int fin = parte.indexOf("\r\n\r\n");
			if (fin < 0)
				continue;
			String cabecera = parte.substring(0, fin);
			String valor = parte.substring(fin + 4).replaceFirst("\r\n$", "");
			String nombre = cabecera.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
			if (cabecera.contains("filename="))
				contenido = valor.getBytes(StandardCharsets.ISO_8859_1);
			else
				campos.put(nombre, new String(valor.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		System.out.println("RECIBIDO archivo " + campos + " (" + contenido.length + " bytes)");
		// responde como los demas servicios JSON; un archivo vacio se rechaza
		if (contenido.length == 0) {
			json(ex, respuesta(-1, "El archivo esta vacio", 0, 0));
			return;
		}
		archivos.put(campos.get("funcionalidad") + "/" + campos.get("file_name"), contenido);
		json(ex, respuesta(0, List.of(campos), 0, 1));
	}

	static void informe(HttpExchange ex, String query, byte[] cuerpo) throws IOException {
		Map<String, List<String>> p = parametros(query == null ? "" : query, "&");
		p.putAll(parametros(new String(cuerpo, StandardCharsets.UTF_8), "&"));
		System.out.println("RECIBIDO informe " + p);
		StringBuilder sb = new StringBuilder("<h1>Informe: " + escapar(primero(p, "report")) + "</h1><p>Formato: "
				+ escapar(primero(p, "format")) + "</p><table>");
		for (Map.Entry<String, List<String>> e : p.entrySet())
			sb.append("<tr><td>").append(escapar(e.getKey())).append("</td><td>")
					.append(escapar(String.join(", ", e.getValue()))).append("</td></tr>");
		html(ex, sb.append("</table>").toString());
	}

	static void csv(HttpExchange ex, List<Map<String, Object>> lista) throws IOException {
		Set<String> campos = new LinkedHashSet<>();
		for (Map<String, Object> r : lista)
			campos.addAll(r.keySet());
		StringBuilder sb = new StringBuilder(String.join(";", campos)).append("\n");
		for (Map<String, Object> r : lista) {
			List<String> fila = new ArrayList<>();
			for (String c : campos)
				fila.add(r.get(c) == null ? "" : String.valueOf(r.get(c)));
			sb.append(String.join(";", fila)).append("\n");
		}
		enviar(ex, 200, "text/csv; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void archivoEstatico(HttpExchange ex, String ruta) throws IOException {
		Path f = war.resolve(URLDecoder.decode(ruta.substring(1), StandardCharsets.UTF_8)).normalize();
		if (ruta.equals("/"))
			f = war.resolve("Regalias.html");
		if (!f.startsWith(war.normalize()) || !Files.isRegularFile(f)) {
			enviar(ex, 404, "text/plain", "No encontrado".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = f.getFileName().toString();
		String tipo = n.endsWith(".html") ? "text/html; charset=UTF-8" : n.endsWith(".js") ? "application/javascript"
				: n.endsWith(".css") ? "text/css" : n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
				: n.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		enviar(ex, 200, tipo, Files.readAllBytes(f));
	}

	// ---------------------------------------------------------------- utilidades

	static Map<String, Object> respuesta(int status, Object data, int desde, int total) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", status);
		if (data instanceof List) {
			r.put("startRow", desde);
			r.put("endRow", desde + ((List<?>) data).size());
			r.put("totalRows", total);
		}
		r.put("data", data);
		Map<String, Object> res = new LinkedHashMap<>();
		res.put("response", r);
		return res;
	}

	static Map<String, List<String>> parametros(String s, String separador) {
		Map<String, List<String>> p = new LinkedHashMap<>();
		for (String par : s.split(separador)) {
			if (par.isEmpty())
				continue;
			int i = par.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
			String v = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8);
			p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
		return p;
	}

	/** Opciones y datos de un modulo en datos.json, o null si no esta. */
	static Map<String, Object> opciones(String modulo) {
		return castMap(castMap(datos.get("modulos")).get(modulo));
	}

	static String hoy() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Propiedad sin la barra inicial: las rutas de las propiedades son relativas a la raiz del sitio. */
	static String prop(String nombre) {
		return propiedades.getProperty(nombre).replaceFirst("^/", "");
	}

	static String primero(Map<String, List<String>> p, String k) {
		return p.containsKey(k) && !p.get(k).isEmpty() ? p.get(k).get(0) : null;
	}

	static int entero(String s, int defecto) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defecto;
		}
	}

	static Number numero(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) d;
	}

	static String escapar(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}

	static void json(HttpExchange ex, Object o) throws IOException {
		enviar(ex, 200, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
	}

	static void texto(HttpExchange ex, String s) throws IOException {
		enviar(ex, 200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static void html(HttpExchange ex, String cuerpo) throws IOException {
		enviar(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>"
				+ cuerpo + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static void enviar(HttpExchange ex, int codigo, String tipo, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(codigo, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** JSON minimo: objetos, listas, textos, numeros, booleanos y null. */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		static Object parse(String s) {
			return new Json(s).valor();
		}

		Object valor() {
			espacios();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				espacios();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					espacios();
					String k = (String) valor();
					espacios();
					i++; // ':'
					m.put(k, valor());
					espacios();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				espacios();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(valor());
					espacios();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						// An escape other than u, n or t keeps the character after the backslash,
						// which gives the right result for \" \\ and \/. For \b, \f and \r,
						// however, this parser yields the letters b, f and r, while JSON defines
						// them as backspace, form feed and carriage return.
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n')
							c = '\n';
						else if (c == 't')
							c = '\t';
					}
					sb.append(c);
				}
				return sb.toString();
			}
			int ini = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0)
				i++;
			String t = s.substring(ini, i);
			if (t.equals("true") || t.equals("false"))
				return Boolean.valueOf(t);
			if (t.equals("null"))
				return null;
			return numero(Double.parseDouble(t));
		}

		void espacios() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		static String write(Object o) {
			if (o == null)
				return "null";
			if (o instanceof Map) {
				StringBuilder sb = new StringBuilder("{");
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
					sb.append(sb.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':')
							.append(write(e.getValue()));
				return sb.append('}').toString();
			}
			if (o instanceof List) {
				StringBuilder sb = new StringBuilder("[");
				for (Object e : (List<?>) o)
					sb.append(sb.length() > 1 ? "," : "").append(write(e));
				return sb.append(']').toString();
			}
			if (o instanceof Number || o instanceof Boolean)
				return String.valueOf(o);
			StringBuilder sb = new StringBuilder("\"");
			for (char c : String.valueOf(o).toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20 || c > 0x7e)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			return sb.append('"').toString();
		}
	}
}
