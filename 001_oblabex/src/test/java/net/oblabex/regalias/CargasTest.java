package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(Captura.class)
public class CargasTest {

	@Test
	public void generarLoteRecaudoSCEM() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Transacciones", "Generar Lote Recaudo SCEM");
		app.clic("Generar SCEM");
		app.escribir("No. Lote", "77");
		app.elegir("Liquidación", "Liquidacion distribucion municipios");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/re_gen_lot_rec_scem/add.json") && l.contains("id_lote=[77]")
				&& l.contains("servicio_web=[0]"));
		// The regex accepts any numeric movement id. The test only checks that an accounting
		// interface ran for the transfer.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/ejecutaInterfacesContables/list.json")
				&& l.contains("mov_ejecutado=[TRANSFERENCIA]") && l.matches(".*id_movimiento=\\[\\d+\\].*"));
		app.texto("77");
		// guardado posts id_lote=77 as list criteria, so only the lot created here comes back.
		assertTrue(app.guardado("re_gen_lot_rec_scem", "id_lote=77").contains("\"id_liq\":1"));
	}

	@Test
	public void importarObligacionesDeUnArchivo() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Transacciones", "Importar Obligaciones");
		app.escribir("No. Distribución", "702");
		app.elegir("Liquidación", "Liquidacion distribucion municipios");
		// el servicio de carga rechaza un archivo vacio: no se anuncia como enviado ni llena el campo
		app.elegirArchivo("Archivo", "vacia.csv", "");
		org.openqa.selenium.Alert aviso = app.espera.until(org.openqa.selenium.support.ui.ExpectedConditions.alertIsPresent());
		assertEquals("El archivo no pudo ser enviado.", aviso.getText());
		aviso.accept();
		app.clic("Cancelar");
		assertEquals("", app.campo("Archivo").getAttribute("value"));
		app.adjuntar("Archivo", "obligaciones.csv", "NIT;NOMBRE;VALOR;TIPOBENE;SECUENCIA\n"
				+ "890900286;Departamento de Antioquia;3000000;2;1\n817000111;Municipio de Popayan;2000000;1;1\n");
		app.recibio(l -> l.startsWith("RECIBIDO archivo") && l.contains("funcionalidad=carga_obligaciones"));
		app.clic("Cargar Obligaciones");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/carga_obligaciones/list.json") && l.contains("accion_filtro=[1]")
				&& l.contains("file_name=[obligaciones.csv]"));
		app.texto("Municipio de Popayan");
		String guardado = app.guardado("carga_obligaciones", "id_distribucion=702&nit=817000111");
		assertTrue(guardado.contains("\"valor\":2000000") && guardado.contains("\"id_mae_ter\":1004"), guardado);

		// "Cargar Obligaciones Auto" lee su propio formato, con la liquidacion en el archivo
		app.adjuntar("Archivo", "auto.csv", "NIT;NOMBRE;ID_LIQ;VALOR;VALPROD;PROD;UNI\n"
				+ "899999090;Fondo Nacional de Regalias;1;2500000;800;250;1\n");
		app.clic("Cargar Obligaciones Auto");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/carga_obligaciones/list.json") && l.contains("accion_filtro=[2]"));
		app.texto("Proceso terminado.");
		app.texto("Fondo Nacional de Regalias");
		app.texto("2.500.000,00");
		// la fila de totales suma el valor, no el tipo de beneficiario ni la secuencia
		app.texto("11.500.000,00");
		java.util.List<String> totales = new java.util.ArrayList<>();
		for (org.openqa.selenium.WebElement celda : app.driver.findElements(org.openqa.selenium.By.xpath("//td[contains(@class,'gridSummaryCell')]")))
			if (celda.isDisplayed() && !celda.getText().isBlank())
				totales.add(celda.getText().trim());
		assertEquals(java.util.List.of("11.500.000,00"), totales);
	}

	@Test
	public void cargaMasivaDeMineralesPreciosos() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Transacciones", "Carga Masiva Minerales Preciosos");
		app.escribir("Lote Oro", "20261001");
		app.escribir("Lote Plata", "20261002");
		app.escribir("Lote Platino", "20261003");
		app.elegirArchivo("Archivo", "minerales.txt", "oro_valor\n");
		app.texto("La extensión de archivo (txt) no está permitida.");
		app.clic("OK");
		app.clic("Cancelar");
		assertTrue(app.ultimasRecibidas(40).stream().noneMatch(l -> l.contains("minerales.txt")));
		app.adjuntar("Archivo", "minerales.csv", "oro_valor;plata_valor;platino_valor;no_rad_vuce;nit_explorador;id_recaudo\n"
				+ "2500000;300000;70000;VUCE-200;900555111;504\n");
		app.clic("Cargar");
		app.texto("Carga masiva exitosa.");
		app.texto("VUCE-200");
		assertTrue(app.guardado("carga_masiva_minerales_preciosos", "no_rad_vuce=VUCE-200").contains("\"id_lote_plata\":20261002"));

		app.clic("Consultar Cargas");
		app.texto("Carga completa");
		app.clic("Volver");
		// The click is repeated until a second visible element with this text appears.
		app.repetirHasta(() -> app.clic("Consultar Recaudos"), d -> app.visibles("Consultar Recaudos").size() > 1);
		app.escribir("Recaudo", "504");
		app.escribir("Valor Exacto", "8000000");
		app.informe("EXCEL", "re_recaudo", "XLS");
	}
}
