/*
 * Drives the report screens under the Informes menu and checks what each one sends to the server.
 * The parameterized test covers one screen per row. It opens the screen, sets one filter, presses
 * Filtrar and checks the grid before and after. It then checks the logged service request and the
 * request line of the exported report. The three single tests check that the report title is sent,
 * that the year is required, and that hovering over a row shows its detail. Every test starts with
 * Aplicacion.get() and entrar() before opening a menu entry.
 */
package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Informes en grilla (FiltroGeneralTR y ConsultaFijaTR): la grilla, el filtro, sus totales y un informe. */
@ExtendWith(Captura.class)
public class InformesTest {

	/**
	 * Each row has ten columns split on '|': sheet, text seen before filtering, action, text
	 * expected after filtering, text that must disappear, service module, logged criterion, report
	 * button, report name and format. JUnit turns an empty unquoted CsvSource value into null. So
	 * the 'Libro Contraprestaciones' row skips the first check, and rows with an empty fifth
	 * column skip the disappearance wait.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
			"Resumen Distribución|20.000.000,00|escribir:No. Distribución=702|10.000.000,00|20.000.000,00|distribucion/list.json|id_distribucion=[702]|PDF|distribucion_list|PDF",
			"Resumen Transferencia|7.000.000,00|escribir:No. Transferencia=1|7.000.000,00||distribucion/list.json|es_transfer=[1]|Excel|transferencia_list|XLS",
			"Libro Contraprestaciones||elegir:Tipo Documento=Nota credito|Recaudo Carbon|Recaudo Oro|libro_contrap/list.json|ts_td=[2]|PDF|libro_contrap|PDF",
			"Gestión Aplicación Embargos|5.378.400,00|clic:Pendientes de Pago|8.067.600,00|5.378.400,00|gest_apli_emb/list.json|pago=[0]|PDF|gest_apli_emb|PDF",
			"Estado General Embargos|Embargo judicial|clic:Suspendidos|Embargo suspendido|Embargo judicial|est_gen_emb/list.json|estado=[0]|Informe Gen. Embargos|inf_gen_emb|XLS",
			"Gestión Pago Regalías|PG-801|marcar:Distrib / Transfer=Tranferencia,Distribucion|Municipio de Popayan|Municipio de Segovia|ges_pago_reg/list.json|es_transfer=[true]|Excel Pago|ges_pago_reg_pago|XLS",
			"Estado Pagos Obligaciones|Municipio de Segovia|clic:Pendientes de Pago|Departamento de Antioquia|Municipio de Segovia|est_pago_obl/list.json|pago=[0]|PDF|est_pago_obl|PDF",
			"Informe Consolidado Regalías|38.000.000,00|elegir:Mineral=Carbon|12.000.000,00|38.000.000,00|inf_consol_reg/list.json|id_mineral=[4]|Excel|inf_consol_reg|XLS",
			"Informe Reclasificación Recaudo|RES-15|escribir:No. Recaudo=504||RES-15|novedad_reclasif_rec/list.json|id_recaudo=[504]|PDF|inf_novedad_reclasif_rec|PDF",
			"Obligaciones por Distribución|Municipio de Segovia|escribir:No. Distribución=701|Departamento de Antioquia||inf_obli_distri/list.json|es_transfer=[0]|PDF|inf_obl_xdistri|PDF",
			"Recursos Pendientes de Giro|Departamento de Antioquia|elegir:Beneficiario=Departamento de Antioquia|Departamento de Antioquia||re_inf_recur_pend_giro/list.json|id_mae_ter=[1002]|PDF|re_inf_recur_pend_giro|PDF",
			"Formulario Regalías Mineral|HCB-081|escribir:Secuencia ND=901|HCB-081||inf_regalias_formulario_mineral/list.json|sec_debito=[901]|Excel|inf_regalias_formulario_mineral_det|XLS" })
	public void filtrarEInforme(String hoja, String inicial, String accion, String presente, String ausente, String modulo,
			String criterio, String boton, String informe, String formato) throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Informes", hoja);
		// Waiting for a known value first means the grid has loaded before the filter is touched.
		if (inicial != null)
			app.texto(inicial);
		// The limit of 2 keeps any later ':' inside the argument. For example, 'escribir:No.
		// Distribución=702' becomes escribir("No. Distribución", "702"), the label before '=' and
		// the value after it. 'marcar:...=Tranferencia,Distribucion' ticks two options. Any verb
		// other than clic, escribir or marcar falls through to elegir.
		String[] a = accion.split(":", 2);
		if (a[0].equals("clic"))
			app.clic(a[1]);
		else if (a[0].equals("escribir"))
			app.escribir(a[1].split("=")[0], a[1].split("=")[1]);
		else if (a[0].equals("marcar"))
			app.marcarOpciones(a[1].split("=")[0], a[1].split("=")[1].split(","));
		else
			app.elegir(a[1].split("=")[0], a[1].split("=")[1]);
		app.clic("Filtrar");
		// The criterion uses the key=[value] form of RegaliasStandIn's RECIBIDO lines, where each
		// parameter prints as a list. For example, typing 702 must produce id_distribucion=[702]
		// on a request to distribucion/list.json.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/" + modulo) && l.contains(criterio));
		if (presente != null)
			app.texto(presente);
		// In the first row, 20.000.000,00 is visible before filtering and must disappear once the
		// grid is limited to distribution 702, while 10.000.000,00 stays.
		if (ausente != null)
			app.espera.until(d -> app.visibles(ausente).isEmpty());
		String linea = app.informe(boton, informe, formato);
		// The same criterion prefixed with PARAM_ (for example PARAM_id_distribucion=[702]) shows
		// that the grid filter was passed on to the report request.
		assertTrue(linea.contains("PARAM_" + criterio), linea);
	}

	/** El titulo del informe (nombre_reporte) viaja como parametro del informe. */
	@Test
	public void elTituloDelInformeSeEnvia() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Informes", "Recursos Pendientes de Giro");
		// No filter is applied here, so the title parameter must be sent even when the grid is
		// unfiltered.
		String linea = app.informe("PDF", "re_inf_recur_pend_giro", "PDF");
		assertTrue(linea.contains("PARAM_nombre_reporte=[Informe de Recursos Pendientes de Giro]"), linea);
	}

	/** Año y mes son requeridos: sin año el filtro se rechaza. */
	@Test
	public void anoRequerido() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Informes", "Informe Consolidado Regalías");
		// This waits for the loaded total so that the year field is cleared only after the screen
		// has its data.
		app.texto("38.000.000,00");
		app.campo("Año").click();
		// Ctrl+A and DELETE empty the year. TAB then moves focus out of the field before Filtrar
		// is pressed.
		app.campo("Año").sendKeys(org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "a"),
				org.openqa.selenium.Keys.DELETE, org.openqa.selenium.Keys.TAB);
		app.clic("Filtrar");
		app.campoRechazado("Año");
	}

	/** Descanso del puntero sobre una fila de Gestion Pago Regalias: el detalle de la fila. */
	@Test
	public void detalleAlPosarElPuntero() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Informes", "Gestión Pago Regalías");
		// The element returned for PG-801 is the hover target. The detail must show the raw field
		// name and the unformatted 20000000, not the grid's 20.000.000,00.
		new org.openqa.selenium.interactions.Actions(app.driver).moveToElement(app.texto("PG-801")).perform();
		app.texto("valor_contraprestacion:");
		app.texto("20000000");
	}
}
