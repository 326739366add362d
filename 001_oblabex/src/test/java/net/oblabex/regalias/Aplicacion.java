package net.oblabex.regalias;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * El programa en marcha para las pruebas: el stand-in de stubs/ sirviendo la aplicacion web que el build
 * acaba de compilar, y un Chromium sin pantalla que la abre como un usuario.
 */
public class Aplicacion {
	public static final String NITOCC = "900123";
	private static Aplicacion instancia;

	public final String base;
	public final WebDriver driver;
	public final WebDriverWait espera;
	private final Process standIn;
	private final List<String> recibido = new ArrayList<>();

	public static synchronized Aplicacion get() throws Exception {
		if (instancia == null)
			instancia = new Aplicacion();
		return instancia;
	}

	private Aplicacion() throws Exception {
		int puerto;
		try (ServerSocket s = new ServerSocket(0)) {
			puerto = s.getLocalPort();
		}
		base = "http://localhost:" + puerto + "/";
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		standIn = new ProcessBuilder(java, "-Dstubs=" + System.getProperty("stubs.dir"),
				Paths.get(System.getProperty("stubs.dir"), "RegaliasStandIn.java").toString(), String.valueOf(puerto),
				System.getProperty("webapp.dir")).redirectErrorStream(true).start();
		BufferedReader salida = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
		String linea;
		while ((linea = salida.readLine()) != null && !linea.startsWith("Stand-in de Regalias"))
			System.out.println(linea);
		Thread lector = new Thread(() -> {
			try {
				String l;
				while ((l = salida.readLine()) != null)
					synchronized (recibido) {
						recibido.add(l);
					}
			} catch (Exception e) {
			}
		});
		lector.setDaemon(true);
		lector.start();

		ChromeOptions opciones = new ChromeOptions();
		opciones.setBinary("/usr/bin/chromium");
		opciones.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--window-size=1400,1600", "--user-data-dir=" + Files.createTempDirectory("chromium"));
		driver = new ChromeDriver(new ChromeDriverService.Builder()
				.usingDriverExecutable(Paths.get("/usr/bin/chromedriver").toFile()).build(), opciones);
		espera = new WebDriverWait(driver, Duration.ofSeconds(20));
		espera.ignoring(org.openqa.selenium.StaleElementReferenceException.class);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			driver.quit();
			standIn.destroy();
		}));
	}

	/** Olvida lo que el stand-in recibio hasta ahora. */
	public void olvidar() {
		synchronized (recibido) {
			recibido.clear();
		}
	}

	/** Abre la pagina como el usuario con ese nitocc. */
	public void abrir(String nitocc) {
		olvidar();
		driver.get(base + "Regalias.html?username=jdoe&nitocc=" + nitocc + "&id_mod=10");
	}

	/** Abre la pagina como el usuario conocido y espera la pantalla principal. */
	public void entrar() {
		abrir(NITOCC);
		texto("Menú");
	}

	/** Abre un comando desde el menu: grupo y hoja por su rotulo. */
	public void menu(String grupo, String hoja) {
		clic("Menú");
		clic(grupo);
		clic(hoja);
	}

	/** El primer elemento visible con ese texto (las pantallas hijas ocultas repiten botones). */
	public WebElement texto(String texto) {
		return espera.until(d -> {
			List<WebElement> v = visibles(texto);
			return v.isEmpty() ? null : v.get(0);
		});
	}

	/** Pulsa el ultimo elemento visible con ese texto: las ventanas modales se dibujan al final de la pagina. */
	public void clic(String texto) {
		espera.until(d -> {
			List<WebElement> v = visibles(texto);
			if (v.isEmpty())
				return false;
			v.get(v.size() - 1).click();
			return true;
		});
	}

	/** El campo de formulario visible con esa etiqueta (el ultimo, si varios formularios la repiten). */
	public WebElement campo(String etiqueta) {
		return ultimoVisible("//*[@id=//label[normalize-space(.)='" + etiqueta + "']/@for]"
				+ " | //td[contains(@class,'formTitle')][translate(normalize-space(.),'\u00a0',' ')='" + etiqueta
				+ " :']/following-sibling::td[contains(@class,'formCell')][1]");
	}

	public void escribir(String etiqueta, String texto) {
		campo(etiqueta).click();
		campo(etiqueta).sendKeys(org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "a"),
				org.openqa.selenium.Keys.DELETE, texto, org.openqa.selenium.Keys.TAB);
	}

	/** Elige una opcion de un combo por su texto en la lista, que se dibuja al final de la pagina. */
	public void elegir(String etiqueta, String opcion) {
		int antes = visibles(opcion).size();
		for (int intento = 0;; intento++) {
			List<WebElement> picker = campo(etiqueta).findElements(By.xpath(
					"./ancestor-or-self::td[contains(@class,'formCell')][1]//img[contains(@src,'icker')]"));
			if (picker.isEmpty()) {
				campo(etiqueta).click();
				campo(etiqueta).sendKeys(" ", org.openqa.selenium.Keys.BACK_SPACE);
			} else
				picker.get(0).click();
			try {
				new WebDriverWait(driver, Duration.ofSeconds(intento < 2 ? 5 : 20)).until(d -> {
					List<WebElement> v = visibles(opcion);
					return v.size() > antes ? v.get(v.size() - 1) : null;
				}).click();
				return;
			} catch (org.openqa.selenium.TimeoutException e) {
				if (intento >= 2)
					throw e;
			}
		}
	}

	/** Repite la accion hasta que se cumpla la condicion: un clic durante una animacion o un redibujo puede perderse. */
	public void repetirHasta(Runnable accion, java.util.function.Function<WebDriver, Boolean> hecho) {
		espera.until(d -> {
			accion.run();
			try {
				return new WebDriverWait(d, Duration.ofSeconds(3)).until(hecho);
			} catch (org.openqa.selenium.TimeoutException e) {
				return null;
			}
		});
	}

	/** En las obligaciones de una distribucion: Crear, con esa liquidacion, el beneficiario Municipio de Popayan y ese valor. */
	public void nuevaObligacion(String liquidacion, String valor) {
		clic("Crear");
		elegir("Liquidación", liquidacion);
		elegir("Beneficiario", "Municipio de Popayan");
		escribir("Valor Contraprestación", valor);
	}

	/** Abre la lista de opciones de un combo con su icono. */
	public void abrirLista(String etiqueta) {
		campo(etiqueta).findElement(By.xpath("./ancestor-or-self::td[contains(@class,'formCell')][1]//img[contains(@src,'icker')]")).click();
	}

	/** Cambia las opciones marcadas de una lista de seleccion multiple: pulsa la casilla de cada opcion y cierra la lista. */
	public void marcarOpciones(String etiqueta, String... opciones) {
		abrirLista(etiqueta);
		for (String opcion : opciones)
			ultimoVisible("//tr[.//*[normalize-space(text())='" + opcion + "']]//img[contains(@src,'checked')]").click();
		new org.openqa.selenium.interactions.Actions(driver).sendKeys(org.openqa.selenium.Keys.ESCAPE).perform();
	}

	/**
	 * Pulsa el boton de fila (componente de registro, dibujado sobre la grilla) cuya imagen contiene src, en la
	 * fila de la grilla que muestra ese texto.
	 */
	public void botonDeFila(String textoFila, String src) {
		espera.until(d -> {
			for (WebElement fila : visibles(textoFila)) {
				int y = fila.getRect().getY() + fila.getRect().getHeight() / 2;
				for (WebElement img : d.findElements(By.xpath("//img[contains(@src,'" + src + "')]")))
					if (img.isDisplayed() && Math.abs(img.getRect().getY() + img.getRect().getHeight() / 2 - y) < 10) {
						img.click();
						return true;
					}
			}
			return null;
		});
	}

	/** Marca la casilla de seleccion de la fila que muestra ese texto. */
	public void marcarFila(String textoFila) {
		ultimoVisible("//tr[.//*[normalize-space(text())='" + textoFila + "']]//img[contains(@src,'unchecked')]").click();
	}

	public WebElement ultimoVisible(String xpath) {
		return espera.until(d -> {
			List<WebElement> v = visiblesXpath(xpath);
			return v.isEmpty() ? null : v.get(v.size() - 1);
		});
	}

	/** Espera que el formulario marque el campo con esa etiqueta como rechazado (requerido o invalido). */
	public void campoRechazado(String etiqueta) {
		ultimoVisible("//td[@class='formTitleError']//label[text()='" + etiqueta + "']");
	}

	public List<WebElement> visibles(String texto) {
		return visiblesXpath("//*[normalize-space(text())='" + texto + "']");
	}

	private List<WebElement> visiblesXpath(String xpath) {
		List<WebElement> visibles = new ArrayList<>();
		for (WebElement e : driver.findElements(By.xpath(xpath)))
			if (e.isDisplayed())
				visibles.add(e);
		return visibles;
	}

	/** Adjunta un archivo con el icono del campo y el cargador del programa, y acepta el aviso de envio. */
	public void adjuntar(String etiqueta, String nombre, String contenido) throws Exception {
		elegirArchivo(etiqueta, nombre, contenido);
		espera.until(org.openqa.selenium.support.ui.ExpectedConditions.alertIsPresent()).accept();
	}

	/** Elige un archivo en la ventana de carga que abre el icono del campo y pulsa Aceptar. */
	public void elegirArchivo(String etiqueta, String nombre, String contenido) throws Exception {
		String archivo = archivoTemporal(nombre, contenido);
		espera.until(d -> {
			campo(etiqueta).findElement(By.xpath("./ancestor::td[contains(@class,'formCell')][1]//img")).click();
			return true;
		});
		ultimoVisible("//input[@type='file']").sendKeys(archivo);
		clic("Aceptar");
	}

	private static String archivoTemporal(String nombre, String contenido) throws Exception {
		java.nio.file.Path archivo = Files.createTempDirectory("carga").resolve(nombre);
		Files.writeString(archivo, contenido);
		return archivo.toString();
	}

	/** Adjunta un archivo con la ventana que abre un campo de adjunto: Subir Archivo y acepta el aviso de envio. */
	public void subirAdjunto(String etiqueta, String nombre, String contenido) throws Exception {
		String archivo = archivoTemporal(nombre, contenido);
		repetirHasta(() -> campo(etiqueta).click(), d -> !visiblesXpath("//input[@type='file']").isEmpty());
		ultimoVisible("//input[@type='file']").sendKeys(archivo);
		clic("Subir Archivo");
		espera.until(org.openqa.selenium.support.ui.ExpectedConditions.alertIsPresent()).accept();
	}

	/** Pulsa el boton de informe y espera que el servidor de informes reciba ese informe en ese formato. */
	public String informe(String boton, String informe, String formato) {
		clic(boton);
		String linea = recibio(l -> l.startsWith("RECIBIDO informe") && l.contains("report=[" + informe + "]")
				&& l.contains("format=[" + formato + "]"));
		String principal = driver.getWindowHandle();
		for (String w : driver.getWindowHandles())
			if (!w.equals(principal))
				driver.switchTo().window(w).close();
		driver.switchTo().window(principal);
		return linea;
	}

	/** Espera la primera linea del stand-in que cumple la condicion. */
	public String recibio(Predicate<String> condicion) {
		return espera.until(d -> {
			synchronized (recibido) {
				return recibido.stream().filter(condicion).findFirst().orElse(null);
			}
		});
	}

	public List<String> ultimasRecibidas(int n) {
		synchronized (recibido) {
			return new ArrayList<>(recibido.subList(Math.max(0, recibido.size() - n), recibido.size()));
		}
	}

	/** Lo que el stand-in guarda: la respuesta de list.json del modulo con esos criterios. */
	public String guardado(String modulo, String criterios) {
		HttpRequest req = HttpRequest.newBuilder(URI.create(base + "jsonFwd.php?q=servicios/" + modulo + "/list.json"))
				.POST(HttpRequest.BodyPublishers.ofString(criterios))
				.header("Content-Type", "application/x-www-form-urlencoded").build();
		try {
			return HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body();
		} catch (java.io.IOException | InterruptedException e) {
			throw new IllegalStateException("El stand-in no responde", e);
		}
	}
}
