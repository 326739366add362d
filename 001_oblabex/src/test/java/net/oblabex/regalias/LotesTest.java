/*
 * Tests lots under Transacciones. It creates a lot, moves collection amounts into it with the
 * transfer arrow, marks it for VUCE, uses its value in a distribution, and annuls a lot with a
 * reason. lotes() leaves the grid filtered and loaded for each test. valorAPasar edits the 'Valor
 * Pasar' cell that shows a given balance.
 */
package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(Captura.class)
public class LotesTest {

	private Aplicacion lotes() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.menu("Transacciones", "Lotes");
		// Anulados is toggled before Filtrar. Waiting for 30.000.000,00 makes sure rows are shown
		// before the caller clicks a lot id.
		app.clic("Anulados");
		app.clic("Filtrar");
		app.texto("30.000.000,00");
		return app;
	}

	@Test
	public void registrarLoteYPasarleUnRecaudo() throws Exception {
		Aplicacion app = lotes();
		app.clic("Registrar");
		// Registrar asks lote/dato.json for the next id, and the saved lot must then appear as
		// 20261004.
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/dato.json"));
		app.escribir("Descripcion", "Lote de prueba");
		app.clic("Guardar");
		app.texto("20261004");
		assertTrue(app.guardado("lote", "descripcion=Lote de prueba").contains("\"id_lote\":\"20261004\""));

		// los recaudos pasados dan el valor del lote y bajan el saldo del recaudo
		app.clic("20261004");
		app.clic("Agregar/Editar Recaudos");
		app.elegir("Banco", "Banco de Bogota");
		app.elegir("Cuenta", "001-123456");
		app.escribir("Id Recaudo", "504");
		app.clic("Filtar Recaudos");
		// Collection 504 shows a balance of 8.000.000,00. Passing 3.000.000 leaves 5.000.000,00,
		// and the arrow adds the relation with valor=[3000000].
		valorAPasar(app, "8.000.000,00", "3000000");
		app.texto("3.000.000,00");
		app.ultimoVisible("//img[contains(@src,'TransferIcons/right')]").click();
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote_relacion_recaudo/add.json") && l.contains("valor=[3000000]"));
		app.texto("5.000.000,00");
		// A second pass of 2.500.000 on the same collection updates the existing relation instead
		// of adding one. The value sent is the running total, 3.000.000 + 2.500.000 = 5.500.000.
		valorAPasar(app, "5.000.000,00", "2500000");
		app.texto("2.500.000,00");
		app.ultimoVisible("//img[contains(@src,'TransferIcons/right')]").click();
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote_relacion_recaudo/update.json") && l.contains("valor=[5500000]"));
		app.clic("Cerrar");
		// After closing, the lot row with that bank and account must show the summed 5.500.000,00.
		app.ultimoVisible("//tr[.//*[text()='20261004']][.//*[text()='001 - Banco de Bogota']][.//*[text()='001-123456']]"
				+ "//*[text()='5.500.000,00']");

		app.clic("20261004");
		app.clic("Editar");
		app.clic("Aplica Radicación VUCE");
		app.clic("Guardar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/update.json") && l.contains("aplica_rad_vuce=[true]"));
		// Once VUCE is enabled, the lot row must carry two checked icons.
		app.ultimoVisible("//tr[.//*[text()='20261004']][count(.//img[contains(@src,'/checked')])=2]");

		// una distribucion sobre el lote toma su valor y no reparte mas que eso
		app.menu("Transacciones", "Distribuciones");
		app.clic("Anulados");
		app.clic("Filtrar");
		app.clic("Registrar");
		app.elegir("Lote", "20261004");
		app.elegir("Contraprestaciones", "Regalias");
		app.elegir("Mineral", "Oro");
		app.elegir("Periodo", "Cuarto trimestre");
		app.elegir("Años", "2026");
		app.escribir("Concepto", "Distribucion del lote de prueba");
		app.escribir("Produccion", "1500");
		app.elegir("Elaboro", "900123 - Usuario Regalias");
		app.clic("Guardar");
		app.clic("20261004");
		app.clic("Agregar/Editar Obligaciones");
		// A value of 6.000.000 is more than the lot's 5.500.000, so the obligation is refused and
		// the value field keeps the lot value.
		app.nuevaObligacion("Liquidacion distribucion municipios", "6000000");
		app.texto("El valor no puede ser superior al saldo");
		assertTrue(app.campo("Valor Contraprestación").getAttribute("value").startsWith("5.500.000"));
	}

	/** El valor a pasar no puede superar el saldo del recaudo. */
	@Test
	public void valorAPasarMayorQueElSaldoEsRechazado() throws Exception {
		Aplicacion app = lotes();
		app.clic("20261002");
		app.clic("Agregar/Editar Recaudos");
		app.clic("Filtar Recaudos");
		// Entering 9.000.000 against a balance of 5.000.000,00 must be refused.
		valorAPasar(app, "5.000.000,00", "9000000");
		app.texto("El valor ingresado debe ser menor que el saldo");
	}

	/** Escribe el valor a pasar en la celda "Valor Pasar" que muestra ese saldo (la ultima con ese texto). */
	private static void valorAPasar(Aplicacion app, String saldo, String valor) {
		// A double-click does not always open the cell editor, so it is repeated until focus is in
		// an input. Only then does Ctrl+A select the old value for replacement and ENTER commit
		// the new one.
		app.repetirHasta(() -> new org.openqa.selenium.interactions.Actions(app.driver)
				.doubleClick(app.ultimoVisible("//*[text()='" + saldo + "']")).perform(),
				d -> "input".equals(d.switchTo().activeElement().getTagName()));
		app.driver.switchTo().activeElement().sendKeys(org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "a"),
				valor, org.openqa.selenium.Keys.ENTER);
	}

	/** Anular pide el motivo: sin el no se envia; con el, el lote queda anulado con su motivo. */
	@Test
	public void anularLotePideMotivo() throws Exception {
		Aplicacion app = lotes();
		app.botonDeFila("20260901", "buttons/cancel");
		// The first Aceptar without a reason must be rejected on the Motivo anulacion field.
		app.clic("Aceptar");
		app.campoRechazado("Motivo anulacion");
		app.escribir("Motivo anulacion", "Lote duplicado");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/remove.json") && l.contains("motivo_anu=[Lote duplicado]"));
		// A query for that id returning zero rows shows that the lot was removed.
		assertTrue(app.guardado("lote", "id_lote=20260901").contains("\"totalRows\":0"));
	}
}
