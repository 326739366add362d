package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Cuentas ACH, autorizaciones, descuentos y embargos sobre pagos, anulaciones y reclasificaciones. */
@ExtendWith(Captura.class)
public class PagosTest {

	/**
	 * Returns the shared instance, logged in as the fixed NITOCC 900123, with the named sheet of
	 * the Transacciones menu open.
	 */
	private Aplicacion abrir(String hoja) throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Transacciones", hoja);
		return app;
	}

	@Test
	public void registrarCuentaACH() throws Exception {
		Aplicacion app = abrir("Registro ACH");
		app.clic("Registrar");
		app.elegir("Tercero", "Minera Andina SAS");
		app.elegir("Banco", "Bancolombia");
		// Choosing the third party makes the client query its ACH records by id_tercero.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/reg_ach/list.json") && l.contains("id_tercero=[1003]"));
		// Codigo ACH is filled by the client, not typed. The wait polls for up to 20 seconds until
		// the field reads 1007.
		app.espera.until(d -> "1007".equals(app.campo("Codigo ACH").getAttribute("value")));
		app.escribir("Cuenta", "007-330011");
		app.elegir("Tipo Cuenta", "AHORROS");
		app.escribir("Nombre Cuenta", "Minera Andina");
		app.elegir("Tipo de Documento", "Numero de identificacion tributaria");
		app.escribir("Numero Documento", "900555111");
		app.clic("Guardar");
		// Saving sends two adds: the ACH record with aplica_regalias=1, then its distribution
		// account.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/reg_ach/add.json") && l.contains("aplica_regalias=[1]"));
		app.recibio(l -> l.startsWith("RECIBIDO servicios/reg_ach_distri/add.json") && l.contains("num_cuenta=[007-330011]"));
		String guardado = app.guardado("reg_ach_distri", "num_cuenta=007-330011");
		assertTrue(guardado.contains("\"id_reg_ach\":3") && guardado.contains("\"tipo_cuenta\":\"7\""), guardado);
		app.clic("Filtrar");
		app.texto("007-330011");
	}

	@Test
	public void autorizarBeneficiario() throws Exception {
		Aplicacion app = abrir("Autorizar Beneficiarios");
		app.clic("Filtrar");
		app.texto("DEC-2026-07");
		// botonDeFila clicks the remove image whose vertical center lies within 10 pixels of the
		// center of the row showing DEC-2026-07.
		app.botonDeFila("DEC-2026-07", "buttons/remove");
		// el adjunto llega al servicio de carga y el registro lleva su nombre
		app.subirAdjunto("Adjunto", "res99.pdf", "resolucion");
		// 10 bytes is the length of the content "resolucion".
		app.recibio(l -> l.startsWith("RECIBIDO archivo") && l.contains("funcionalidad=ce_autoriza_benef")
				&& l.endsWith("(10 bytes)"));
		app.escribir("Observaciones", "Levanta la suspension");
		app.elegir("Tipo Documento", "Resolucion");
		app.escribir("Numero Documento", "RES-2026-99");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/beneficiario_autoriza/add.json") && l.contains("secuencia=[2]")
				&& l.contains("autorizado=[true]") && l.contains("adjunto=[res99.pdf]"));
		app.texto("res99.pdf");
		String guardado = app.guardado("beneficiario_autoriza", "num_doc=RES-2026-99");
		assertTrue(guardado.contains("\"id_bene_autoriza\":2") && guardado.contains("\"autorizado\":true"), guardado);
	}

	/** Cancelar una edicion deja Tercero habilitado para el siguiente registro. */
	@Test
	public void registrarAutorizacionTrasCancelarUnaEdicion() throws Exception {
		Aplicacion app = abrir("Autorizar Beneficiarios");
		app.clic("Filtrar");
		app.clic("DEC-2026-07");
		app.clic("Editar");
		// The button is matched by its exact visible text. This leaves the edit without saving.
		app.clic("Cancerlar");
		app.clic("Registrar");
		app.elegir("Tercero", "Minera Andina SAS");
		// The field only shows the chosen name if Tercero accepted input after the cancelled edit.
		app.espera.until(d -> app.campo("Tercero").getAttribute("value").contains("Minera Andina SAS"));
	}

	/** Un descuento lleva valor fijo o porcentaje entre 0 y 100, no ambos. */
	@Test
	public void registrarDescuentoSobrePagos() throws Exception {
		Aplicacion app = abrir("Descuentos y Embargos sobre Pagos");
		app.clic("Registrar");
		app.elegir("Clase Descuento", "Embargo judicial");
		app.elegir("Beneficiario", "Municipio de Segovia");
		app.elegir("Girar Descuento a", "Minera Andina SAS");
		app.escribir("Valor", "1500000");
		app.escribir("Valor Fijo", "1500000");
		// 150 is over 100, so the form refuses to save and shows the message awaited below.
		app.escribir("Porcentaje", "150");
		app.elegir("Tipo Documento", "Resolucion");
		app.escribir("Numero Documento", "EMB-77");
		app.subirAdjunto("Adjunto", "emb77.pdf", "embargo");
		app.recibio(l -> l.startsWith("RECIBIDO archivo") && l.contains("funcionalidad=ce_embargos_sobre_pagos")
				&& l.endsWith("(7 bytes)"));
		app.clic("Guardar");
		app.texto("Porcentaje debe estar entre 0 y 100");
		app.escribir("Porcentaje", "0");
		app.clic("Guardar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/des_pago/add.json") && l.contains("numero_doc=[EMB-77]"));
		String guardado = app.guardado("des_pago", "numero_doc=EMB-77");
		// 1001 is the beneficiary Municipio de Segovia, and 1003 is the creditor Minera Andina
		// SAS, the same id the ACH test sends as id_tercero.
		assertTrue(guardado.contains("\"id_mae_ter\":1001") && guardado.contains("\"id_mae_ter_acree\":1003")
				&& guardado.contains("\"adjunto\":\"emb77.pdf\""), guardado);
	}

	@Test
	public void aplicarDescuentoAUnaObligacion() throws Exception {
		Aplicacion app = abrir("Aplicar Descuentos");
		app.clic("Filtrar");
		app.texto("701");
		// Row 701 opens the dialog that applies the discount. The add request below carries
		// obligation 801.
		app.botonDeFila("701", "buttons/remove");
		app.elegir("Clase de Descuento", "Embargo judicial");
		app.clic("Municipio de Segovia");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/apl_des_pago/add.json") && l.contains("id_obligacion=[801]"));
		// The confirmation repeats the obligation id the client sent.
		app.texto("Descuento aplicado a la obligacion 801");
	}

	/** Anular un descuento aplicado pide el motivo y lo envia con estado 0. */
	@Test
	public void anularDescuentoAplicado() throws Exception {
		Aplicacion app = abrir("Anular Descuentos y Pagos");
		app.texto("8.067.600,00");
		// The row is found by its amount, and its cancel image is the one vertically aligned with
		// it.
		app.botonDeFila("8.067.600,00", "buttons/cancel");
		app.escribir("Motivo Anulación", "Pago duplicado");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/anular_des_pago/add.json") && l.contains("estado=[0]")
				&& l.contains("motivo_anu=[Pago duplicado]"));
		app.texto("12/01/2026");
		// The row is still listed after the cancellation, with its selection box unmarked.
		app.ultimoVisible("//tr[.//*[text()='8.067.600,00']]//img[contains(@src,'unchecked')]");
	}

	@Test
	public void reclasificarBeneficiario() throws Exception {
		Aplicacion app = abrir("Reclasificación Beneficiario");
		app.texto("Cambio de beneficiario");
		app.clic("Nuevo");
		app.elegir("Año Inicial", "2026");
		app.elegir("Mes Inicial", "Primer trimestre");
		app.elegir("Año Final", "2026");
		app.elegir("Mes Final", "Cuarto trimestre");
		app.escribir("Obligación", "802");
		app.elegir("Tercero Anterior", "890900286 - Departamento de Antioquia");
		app.elegir("Tercero Nuevo", "817000111 - Municipio de Popayan");
		app.escribir("Observaciones", "Nuevo beneficiario");
		app.clic("Guardar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/recla_bene/add.json") && l.contains("id_obligacion=[802]"));
		// 1004 is Municipio de Popayan, the new third party chosen above.
		assertTrue(app.guardado("recla_bene", "id_obligacion=802").contains("\"id_mae_ter\":1004"));
		app.ultimoVisible("//tr[.//*[text()='Primer trimestre 2026']]//*[text()='Cuarto trimestre 2026']");
	}

	/** La clasificacion final de la novedad debe ser otra que la inicial. */
	@Test
	public void novedadDeReclasificacionDeRecaudo() throws Exception {
		Aplicacion app = abrir("Novedad Reclasificación Recaudo");
		app.clic("504");
		app.clic("Registro Novedad");
		app.clic("Nuevo");
		// This counts the visible Regalias labels before the list opens. An equal count afterwards
		// proves the final list offers no Regalias option.
		int regalias = app.visibles("Regalias").size();
		app.abrirLista("Tipo Clasificación Final");
		app.texto("Compensaciones");
		assertEquals(regalias, app.visibles("Regalias").size());
		app.clic("Compensaciones");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/tipo_clasificacion/list.json") && l.contains("id_tipo_clasificacion_dif=[1]"));
		app.elegir("Tipo Documento", "Resolucion");
		app.escribir("No. Documento", "RES-504");
		app.clic("Guardar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/novedad_reclasif_rec/add.json") && l.contains("id_recaudo=[504]"));
		// 2 is Compensaciones, the option picked above.
		assertTrue(app.guardado("novedad_reclasif_rec", "id_recaudo=504").contains("\"id_tipo_clasificacion_fin\":2"));
		app.texto("Registro Novedad");
		app.clic("504");
		app.clic("Registro Novedad");
		// The reloaded row must carry the document number, the document type label and the NITOCC
		// of the user who registered it.
		app.ultimoVisible("//tr[.//*[text()='RES-504']][.//*[text()='RES - Resolucion']]//*[text()='900123']");
	}
}
