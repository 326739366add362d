/*
 * Distribution and transfer screens under Transacciones share one flow. abrir logs in, opens the
 * sheet and filters with Anulados toggled; the tests then register a record and add an obligation
 * to it, reject an obligation larger than the balance, and annul a row. Results are checked
 * against request lines from the stub server and the stored JSON read through guardado.
 */
package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

@ExtendWith(Captura.class)
public class DistribucionesTest {

	private Aplicacion abrir(String hoja) throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Transacciones", hoja);
		// Anulados is toggled once before Filtrar, so the list is filtered with it changed from
		// its default.
		app.clic("Anulados");
		app.clic("Filtrar");
		return app;
	}

	/**
	 * Distribuciones (es_transfer=0) y transferencias (es_transfer=1, placa RMN y titular) con la misma clase; la
	 * nueva, guardada sin Produccion, abre sus obligaciones.
	 */
	@ParameterizedTest
	@CsvSource({ "Distribuciones, 0, 20261002, Carbon, 702, '11.999.000,00'", "Transferencias, 1, 20261003, Oro, 703, '7.999.000,00'" })
	public void registrarYCrearObligacion(String hoja, String esTransfer, String lote, String mineral, String existente,
			String saldoDespues) throws Exception {
		Aplicacion app = abrir(hoja);
		// Waiting for an existing row, 702 or 703, confirms the filtered list loaded before
		// Registrar is pressed.
		app.texto(existente);
		app.clic("Registrar");
		app.elegir("Lote", lote);
		app.elegir("Contraprestaciones", "Compensaciones");
		app.elegir("Mineral", mineral);
		app.elegir("Periodo", "Cuarto trimestre");
		app.elegir("Años", "2026");
		app.escribir("Concepto", "Concepto " + hoja);
		app.elegir("Elaboro", "900123 - Usuario Regalias");
		if (esTransfer.equals("1")) {
			app.escribir("Placa RMN", "RMN-9");
			app.escribir("Titular", "Minera Andina SAS");
		}
		app.clic("Guardar");
		app.texto(lote);
		String distribucion = app.guardado("distribucion", "concepto=Concepto " + hoja);
		assertTrue(distribucion.contains("\"es_transfer\":" + esTransfer) && distribucion.contains("\"id_lote\":\"" + lote),
				distribucion);
		// The greedy leading .* keeps the last id_distribucion in the text, for example 706 from
		// "id_distribucion":706.
		String id = distribucion.replaceAll("(?s).*\"id_distribucion\":(\\d+).*", "$1");

		app.clic(lote);
		app.clic("Agregar/Editar Obligaciones");
		// Transfers use the transfer liquidation and distributions the municipal one, each with a
		// value of 1000.
		app.nuevaObligacion(esTransfer.equals("1") ? "Liquidacion transferencias" : "Liquidacion distribucion municipios", "1000");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/obl_detalle_valorNeto/list.json") && l.contains("valor=[1000]"));
		// Typing 1000 asks the net-value service, and the screen must then show 900,00 as the net
		// value.
		app.texto("900,00");
		app.clic("Guardar");
		// Saving sends the obligation for third party 1004 and then an update of its detail.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/obligacion/add.json") && l.contains("id_mae_ter=[1004]"));
		app.recibio(l -> l.startsWith("RECIBIDO servicios/obl_detalle/update.json"));
		// The balance falls by the 1000 just assigned: 12.000.000,00 becomes 11.999.000,00 for
		// distributions, and 8.000.000,00 becomes 7.999.000,00 for transfers.
		app.texto(saldoDespues);
		assertTrue(app.guardado("obligacion", "id_distribucion=" + id + "&id_mae_ter=1004").contains("\"valor_contraprestacion\":1000"));
	}

	/** La obligacion no puede superar el saldo de la distribucion. */
	@Test
	public void obligacionMayorQueElSaldoEsRechazada() throws Exception {
		Aplicacion app = abrir("Distribuciones");
		app.clic("701");
		app.clic("Agregar/Editar Obligaciones");
		app.nuevaObligacion("Liquidacion distribucion municipios", "6000000");
		app.texto("El valor no puede ser superior al saldo");
		// After the message, the field holds a value starting with 5.000.000 rather than the typed
		// 6000000.
		assertTrue(app.campo("Valor Contraprestación").getAttribute("value").startsWith("5.000.000"));
	}

	/** Anular una distribucion pide el motivo y lo envia con el registro. */
	@Test
	public void anularDistribucionConMotivo() throws Exception {
		Aplicacion app = abrir("Distribuciones");
		// botonDeFila clicks the cancel icon whose vertical centre lies within 10 pixels of the
		// centre of the row showing 705.
		app.botonDeFila("705", "buttons/cancel");
		app.escribir("Motivo anulación", "Error de digitacion");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/distribucion/remove.json")
				&& l.contains("motivo_anu=[Error de digitacion]"));
	}
}
