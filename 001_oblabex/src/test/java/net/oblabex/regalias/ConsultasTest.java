/*
 * Each test opens a Consultas sheet, sets a filter, presses Filtrar and checks the list request
 * the stub server recorded with the expected criterion, which rows the result window shows, and
 * the report request sent by an export button. The parameterized test also checks that the filter
 * reached the report as a PARAM_ entry. cerrarVentana closes the result window when its close icon
 * is visible, so the sheet's own buttons can be clicked next.
 */
package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Consultas que abren ventanas de resultado: el filtro, las filas y totales de la ventana y un informe. */
@ExtendWith(Captura.class)
public class ConsultasTest {

	/**
	 * Columns split on the pipe: sheet, filter action as kind:label=value, text that must show,
	 * text that must not, module path, criterion expected in the request, export button, report
	 * name and format. The sheet name labels each invocation.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
			"Consulta Log|elegir:Operacion=UPDATE|Edicion de distribucion|Registro de lote|log/list.json|id_op_bd=[2]|PDF|log|PDF",
			"Consulta Recaudos|elegir:Mineral=Carbon|12.000.000,00|20.000.000,00|recaudo/list.json|id_mineral=[4]|Excel|re_recaudo|XLS",
			"Consulta Lotes|escribir:Lote=20261002|12.000.000,00|30.000.000,00|lote/list.json|id_lote=[20261002]|PDF|re_conlote_resumido|PDF",
			"Consulta Contraprestaciones|elegir:Mineral=Carbon|12.000.000,00|20.000.000,00|recaudo_contra/list.json|id_mineral=[4]|PDF|re_con_contrap|PDF",
			"Histórico Regalías|elegir:Tipo Beneficiario=Departamento|Departamento de Antioquia|Municipio de Segovia|hist_reg_comp/list.json|id_tipo_beneficiario=[2]|PDF|re_hist_regcom|PDF",
			"Maestra Contraprestaciones|elegir:Mineral=Carbon|12.000.000,00|20.000.000,00|detallado_por_recaudo/list.json|id_mineral=[4]|Excel|detallado_por_recaudo|XLS",
			"Recaudos en Lotes|escribir:Recaudo=503|12.000.000,00|20.000.000,00|recaudo/list.json|id_recaudo=[503]|PDF|re_lot_rec|PDF",
			"Distribución y Pago Contraprestaciones|escribir:No. Distribución=701|801|802|ges_dis_pago_contrap/list.json|id_distribucion=[701]|Excel Pago|ges_dis_pago_contrap_pago|XLS" })
	public void filtrarVentanaEInforme(String hoja, String accion, String presente, String ausente, String modulo,
			String criterio, String boton, String informe, String formato) throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Consultas", hoja);
		// A limit of 2 splits only at the first colon, so escribir:No. Distribución=701 gives
		// escribir and No. Distribución=701.
		String[] a = accion.split(":", 2);
		// For Mineral=Carbon the label is Mineral and the value Carbon; a second '=' would end the
		// value there.
		String etiqueta = a[1].split("=")[0], valor = a[1].split("=")[1];
		if (a[0].equals("escribir"))
			app.escribir(etiqueta, valor);
		else
			app.elegir(etiqueta, valor);
		app.clic("Filtrar");
		// The request path must start with the module and carry the criterion, for example
		// recaudo/list.json with id_mineral=[4].
		app.recibio(l -> l.startsWith("RECIBIDO servicios/" + modulo) && l.contains(criterio));
		// Wrapping the text in > and < matches only a whole element text, so 12.000.000,00 does
		// not match inside a longer number.
		app.espera.until(d -> d.getPageSource().contains(">" + presente + "<"));
		// Once the expected row shows, the excluded text must be absent, proving the filter
		// removed it.
		assertTrue(!app.driver.getPageSource().contains(">" + ausente + "<"), ausente);
		cerrarVentana(app);
		String linea = app.informe(boton, informe, formato);
		// The report line must repeat the same criterion with the PARAM_ prefix, for example
		// PARAM_id_mineral=[4].
		assertTrue(linea.contains("PARAM_" + criterio), linea);
	}

	/** "Anulados" llega invertido como estado a la ventana y al informe, y no cambia al exportar. */
	@Test
	public void consultaLotesFiltroDeAnulados() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Consultas", "Consulta Lotes");
		app.clic("Filtrar");
		// With Anulados untouched, the list request carries estado false.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/list.json") && l.contains("estado=[false]"));
		cerrarVentana(app);
		app.clic("Anulados");
		// Clearing the record after the toggle and before Filtrar makes the next wait match only
		// the new filter request.
		app.olvidar();
		app.clic("Filtrar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/list.json") && l.contains("estado=[true]"));
		cerrarVentana(app);
		// The exported report must carry the same inverted estado as the list request.
		assertTrue(app.informe("PDF", "re_conlote_resumido", "PDF").contains("PARAM_estado=[true]"));
		app.olvidar();
		app.clic("Filtrar");
		// Filtering again after the export must still send estado true, showing the export left
		// the toggle as it was.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/list.json") && l.contains("estado=[true]"));
	}

	/** Al expandir un lote se ven los recaudos que tiene relacionados. */
	@Test
	public void consultaLotesDetalleDeUnLote() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Consultas", "Consulta Lotes");
		app.escribir("Lote", "20261001");
		app.clic("Filtrar");
		// Expands the lot's row through its collapsed-row icon, taking the last visible match.
		app.ultimoVisible("//tr[.//*[text()='20261001']]//img[contains(@src,'row_collapsed')]").click();
		app.texto("CON-501");
		app.texto("CON-502");
	}

	/** El informe de una fila lleva su lote solo a ese informe: el filtro Lote queda como estaba. */
	@Test
	public void consultaLotesInformeDeUnaFila() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Consultas", "Consulta Lotes");
		app.clic("Filtrar");
		// The click point is the horizontal centre of the last visible PDF label and the vertical
		// centre of the lot's row.
		org.openqa.selenium.Rectangle fila = app.texto("20261002").getRect();
		java.util.List<org.openqa.selenium.WebElement> pdf = app.visibles("PDF");
		org.openqa.selenium.Rectangle columna = pdf.get(pdf.size() - 1).getRect();
		new org.openqa.selenium.interactions.Actions(app.driver)
				.moveToLocation(columna.getX() + columna.getWidth() / 2, fila.getY() + fila.getHeight() / 2).click().perform();
		// Clicking in that row must request re_conlote_detallado with that row's lot id as a
		// parameter.
		assertTrue(app.recibio(l -> l.startsWith("RECIBIDO informe") && l.contains("report=[re_conlote_detallado]"))
				.contains("PARAM_id_lote=[20261002]"));
		// The Lote filter field must stay empty after the row report.
		assertTrue(app.campo("Lote").getAttribute("value").isEmpty());
	}

	/** "Visualizar por" cambia el modulo consultado y el informe. */
	@Test
	public void maestraVisualizarPorMinero() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Consultas", "Maestra Contraprestaciones");
		// Switching the view changes the module from detallado_por_recaudo, used by the
		// parameterized row, to consolidado_por_minero.
		app.clic("Consolidado por Minero");
		app.clic("Filtrar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/consolidado_por_minero/list.json"));
		// The consolidated view must show its total of 50.000.000,00 before the window is closed.
		app.espera.until(d -> d.getPageSource().contains(">50.000.000,00<"));
		cerrarVentana(app);
		app.informe("PDF", "consolidado_por_minero", "PDF");
	}

	/** Cierra la ventana de resultado si su boton de cierre esta a la vista (una ventana mas ancha que la pagina no tapa los botones). */
	private static void cerrarVentana(Aplicacion app) {
		// Only the first displayed close icon is clicked; when none is displayed the method
		// returns without waiting.
		for (org.openqa.selenium.WebElement cerrar : app.driver
				.findElements(org.openqa.selenium.By.xpath("//img[contains(@src,'headerIcons/close')]")))
			if (cerrar.isDisplayed()) {
				cerrar.click();
				// A stale reference means the window left the page, so it counts as closed at once
				// instead of being ignored by espera and retried.
				app.espera.until(d -> {
					try {
						return !cerrar.isDisplayed();
					} catch (org.openqa.selenium.StaleElementReferenceException e) {
						return true;
					}
				});
				return;
			}
	}
}
