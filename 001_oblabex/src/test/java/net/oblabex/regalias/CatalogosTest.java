/*
 * Catalog screens under Catálogos are driven through the shared browser. Each test logs in, opens
 * one sheet from the menu, creates, edits or deletes rows through the forms, and then checks the
 * outcome by reading the stored module back with guardado, by waiting for request lines from the
 * stub server, and sometimes by requesting a report. Tests with a dependent combo also check which
 * list request was sent for the chosen parent value. Since guardado returns raw JSON text,
 * assertions match quoted fragments such as "Z9" or "id_firma":2.
 */
package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.openqa.selenium.By;

@ExtendWith(Captura.class)
public class CatalogosTest {

	/** Los tres comandos de util.CompoundEditor: nuevo, editar, borrar e informe. */
	@ParameterizedTest
	@CsvSource({ "Periodos, periodo, Código, Descripción, periodo",
			"Tipos de Contraprestación, tipo_contrap, Código, Descripción, tip_contrap",
			"Tipos de Beneficiario, tipo_beneficiario, Abreviatura, Descripcion, tipo_beneficiario" })
	public void compoundEditorAgregaEditaYBorra(String hoja, String modulo, String codigo, String descripcion,
			String informe) throws Exception {
		// Each CSV row gives the sheet, the module queried through guardado, the labels of the
		// code and description fields, and the report name, so the same steps run against three
		// editors.
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", hoja);
		// The name includes the module, such as Prueba periodo, so each row's record stays
		// distinct in the stub data shared by all tests.
		String nombre = "Prueba " + modulo;
		app.clic("Nuevo");
		app.escribir(codigo, "Z9");
		app.escribir(descripcion, nombre);
		app.clic("Guardar");
		// Clicking the new row in the grid both proves the save reached the list and selects the
		// row for Editar.
		app.clic(nombre);
		// The record found by its description must hold the typed code Z9.
		assertTrue(app.guardado(modulo, "descripcion=" + nombre).contains("\"Z9\""));

		app.clic("Editar");
		app.escribir(descripcion, nombre + " editado");
		app.clic("Guardar");
		app.clic(nombre + " editado");
		// After editing, the record is found by the new description and must still hold the same
		// code.
		assertTrue(app.guardado(modulo, "descripcion=" + nombre + " editado").contains("\"Z9\""));

		// Deletion asks for confirmation, which OK accepts.
		app.clic("Borrar selección");
		app.clic("OK");
		// findElements also counts hidden elements, so the wait ends only once no element with the
		// edited name remains anywhere in the page.
		app.espera.until(d -> d.findElements(By.xpath("//*[text()='" + nombre + " editado']")).isEmpty());
		// With empty criteria guardado returns the module's whole list, which must no longer
		// contain the code.
		assertFalse(app.guardado(modulo, "").contains("Z9"));
		// The PDF report is requested last, after the row is already gone.
		app.informe("PDF", informe, "PDF");
	}

	@Test
	public void administrarFirmas() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Administrar Firmas");
		app.clic("Nuevo");
		app.escribir("Documento", "1020304050");
		app.escribir("Orden", "3");
		app.escribir("Nombre", "Marta Ruiz");
		app.escribir("Cargo", "Contadora");
		app.clic("Guardar");
		app.texto("Contadora");
		// The document number is stored as a quoted string, so the match includes the quotes.
		assertTrue(app.guardado("firmas", "nombre=Marta Ruiz").contains("\"documento\":\"1020304050\""));
		// The Excel button must send the firmas report in XLS format.
		app.informe("Excel", "firmas", "XLS");
	}

	/** Un campo requerido vacio: el formulario lo rechaza y no se envia nada. */
	@Test
	public void campoRequeridoVacioEsRechazado() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Administrar Firmas");
		app.clic("Nuevo");
		app.escribir("Nombre", "Sin documento");
		app.clic("Guardar");
		// campoRechazado waits for the Documento label inside a title cell with the error style.
		app.campoRechazado("Documento");
		// The whole signature list must not contain the typed name, showing nothing was saved.
		assertFalse(app.guardado("firmas", "").contains("Sin documento"));
	}

	@Test
	public void asignarFirmaAInforme() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Asignar Firmas a Informes");
		app.clic("Nuevo");
		// Both combos are filled by the visible text of their options; the stored record holds ids
		// and report names instead.
		app.elegir("Comando", "Resumen Transferencia");
		app.elegir("Firma", "Luis Perez");
		app.escribir("Mensaje", "Firma del tesorero");
		app.clic("Guardar");
		app.texto("Resumen Transferencia");
		app.texto("Tesorero");
		String guardado = app.guardado("firma_informe", "descripcion=Firma del tesorero");
		// The chosen signature must be stored as id 2 and the chosen command as report
		// re_resumen_transfer.
		assertTrue(guardado.contains("\"id_firma\":2") && guardado.contains("re_resumen_transfer"), guardado);
	}

	@Test
	public void regenerarSaldos() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Regenerar Saldos");
		// Selecting the balance row comes first; Regenerar saldos acts on the selected month.
		app.clic("Saldos Octubre 2026");
		app.clic("Regenerar saldos");
		// Regenerating the selected balance sends month id 10.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/saldo/update.json") && l.contains("id_meses=[10]"));
		app.clic("Generar siguiente");
		// Generar siguiente reports success in a dialog that must be closed with OK before the
		// next button can be clicked.
		app.texto("Finalizo correctamente.");
		app.clic("OK");
		app.clic("Borrar ultimo");
		// Deleting the last balance sends month id 11, one past the month regenerated above.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/saldo/remove.json") && l.contains("id_meses=[11]"));
		// With empty criteria the full balance list is read, and it must no longer mention
		// Noviembre.
		assertFalse(app.guardado("saldo", "").contains("Noviembre"));
	}

	/** Minerales: la lista de cuentas sigue al banco elegido. */
	@Test
	public void mineralConBancoYCuentaDelBanco() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Minerales");
		app.clic("Nuevo");
		app.escribir("Código Min.", "NI");
		app.escribir("Descripción", "Niquel");
		app.elegir("Banco", "Bancolombia");
		// The count of visible 001-123456 elements is taken before choosing an account; it must be
		// the same afterwards.
		int cuentasBanco1 = app.visibles("001-123456").size();
		app.elegir("Cuenta", "007-111222");
		assertEquals(cuentasBanco1, app.visibles("001-123456").size());
		app.clic("Guardar");
		app.texto("Niquel");
		String guardado = app.guardado("mineral", "descripcion=Niquel");
		// Bank id 2 and account id 3 must be stored with the new mineral.
		assertTrue(guardado.contains("\"id_ts_bc\":2") && guardado.contains("\"id_ts_cb\":3"), guardado);
		// The account list must have been requested with bank id 2, the same bank that was saved.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/ts_cb/list.json") && l.contains("id_ts_bn=[2]"));
	}

	@Test
	public void descuentos() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Descuentos");
		app.clic("Nuevo");
		app.escribir("Codigo", "ES");
		app.escribir("Descripcion", "Estampilla departamental");
		app.escribir("Descripcion Corta", "ESTAMP");
		app.escribir("Porcentaje", "2");
		app.elegir("Tercero", "Departamento de Antioquia");
		app.clic("Guardar");
		app.texto("Estampilla departamental");
		// The chosen third party's NIT must show in exactly two visible elements; the wait ends
		// only at that exact count.
		app.espera.until(d -> app.visibles("890900286").size() == 2);
		// The chosen third party must be stored as id 1002.
		assertTrue(app.guardado("descuento", "cod_descto=ES").contains("\"id_mae_ter\":1002"));
	}

	@Test
	public void clasesDeLiquidacionYSusDescuentos() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Clases de Liquidación");
		app.clic("Liquidacion transferencias");
		app.clic("Agregar/Eliminar Descuentos");
		app.clic("Fondo de pensiones territoriales");
		// Before the click, the row for liquidation 2 and discount 1 must hold relacion false.
		assertTrue(app.guardado("liq_descto", "id_liq=2&id_descto=1").contains("\"relacion\":false"));
		app.clic("Relacion");
		// Clicking Relacion sends an update for liquidation 2.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/liq_descto/update.json") && l.contains("id_liq=[2]"));
		// guardado is called again on each poll until the stored flag reads true, or the shared
		// timeout ends.
		app.espera.until(d -> app.guardado("liq_descto", "id_liq=2&id_descto=1").contains("\"relacion\":true"));
		app.clic("Cancelar");
		// Waits until no visible Relacion label remains, so the discounts window is closed before
		// Nuevo is pressed.
		app.espera.until(d -> app.visibles("Relacion").isEmpty());
		app.clic("Nuevo");
		app.escribir("Código", "LD9");
		app.escribir("Descripción", "Liquidacion de prueba");
		app.escribir("Descripción Corta", "PRU");
		app.clic("Guardar");
		app.texto("Liquidacion de prueba");
		// The viewer button must request re_cla_liq in JRPRINT format.
		app.informe("Ver en visor", "re_cla_liq", "JRPRINT");
	}

	@Test
	public void clasesDeDescuentoDePago() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Clases de Descuento de Pago");
		app.clic("Nuevo");
		// Choosing the Fondo beneficiary type must store type id 3.
		app.elegir("Tipo Beneficiario", "Fondo");
		app.escribir("Descripcion", "Retencion fondo");
		app.clic("Guardar");
		app.texto("Retencion fondo");
		assertTrue(app.guardado("cla_descuento_pagos", "descripcion=Retencion fondo").contains("\"id_tipo_beneficiario\":3"));
	}

	/** Terceros: la lista de municipios sigue al departamento elegido. */
	@Test
	public void tercerosConDepartamentoYMunicipio() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Terceros Regalías");
		app.clic("Nuevo");
		app.elegir("Tercero", "Minera Andina SAS");
		// Choosing Cauca must reload the municipality list; the request checked at the end carries
		// department code 19.
		app.elegir("Departamentos", "Cauca");
		app.elegir("Municipio", "Popayan");
		app.escribir("Representante", "Pedro Diaz");
		app.clic("Guardar");
		app.texto("Pedro Diaz");
		app.texto("Popayan");
		String guardado = app.guardado("tercero_reg", "id_mae_ter=1003");
		// The department is stored as the string "19", and municipality code 19001 must appear in
		// the record.
		assertTrue(guardado.contains("\"coddepto\":\"19\"") && guardado.contains("19001"), guardado);
		app.recibio(l -> l.startsWith("RECIBIDO servicios/municipios/list.json") && l.contains("coddepto=[19]"));
	}

	@Test
	public void tiposDeClasificacion() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Catálogos", "Tipos de Clasificación");
		app.clic("Nuevo");
		app.escribir("Descripción", "Regalias especiales");
		app.escribir("Abreviatura", "RES");
		app.clic("Guardar");
		app.texto("Regalias especiales");
		assertTrue(app.guardado("tipo_clasificacion", "abreviatura=RES").contains("Regalias especiales"));
		app.clic("Regalias especiales");
		app.clic("Editar");
		// Only the abbreviation changes, so the row keeps its description and can be clicked by it
		// again below.
		app.escribir("Abreviatura", "REE");
		app.clic("Guardar");
		app.texto("REE");
		app.clic("Regalias especiales");
		app.clic("Eliminar");
		// Deletion here is confirmed with Si rather than OK.
		app.clic("Si");
		// The stored list is read on each poll until the edited abbreviation REE is gone.
		app.espera.until(d -> !app.guardado("tipo_clasificacion", "").contains("REE"));
	}
}
