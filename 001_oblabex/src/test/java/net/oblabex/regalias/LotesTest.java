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
		app.clic("Anulados");
		app.clic("Filtrar");
		app.texto("30.000.000,00");
		return app;
	}

	@Test
	public void registrarLoteYPasarleUnRecaudo() throws Exception {
		Aplicacion app = lotes();
		app.clic("Registrar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/dato.json"));
		app.escribir("Descripcion", "Lote de prueba");
		app.clic("Guardar");
		app.texto("20261004");
		assertTrue(app.guardado("lote", "descripcion=Lote de prueba").contains("\"id_lote\":\"20261004\""));
		app.clic("20261004");
		app.clic("Editar");
		app.clic("Aplica Radicación VUCE");
		app.clic("Guardar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/update.json") && l.contains("aplica_rad_vuce=[true]"));
		app.ultimoVisible("//tr[.//*[text()='20261004']][count(.//img[contains(@src,'/checked')])=2]");

		app.clic("20261002");
		app.clic("Agregar/Editar Recaudos");
		app.clic("Filtar Recaudos");
		app.marcarFila("503");
		app.ultimoVisible("//img[contains(@src,'TransferIcons/right')]").click();
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote_relacion_recaudo/update.json")
				&& l.contains("id_recaudo=[503]") && l.contains("valor=[12000000]"));
		assertTrue(app.guardado("lote_relacion_recaudo", "id_lote=20261002&id_recaudo=503").contains("\"valor\":12000000"));
		app.clic("Cerrar");
		app.texto("30.000.000,00");
	}

	/** El valor a pasar no puede superar el saldo del recaudo. */
	@Test
	public void valorAPasarMayorQueElSaldoEsRechazado() throws Exception {
		Aplicacion app = lotes();
		app.clic("20261002");
		app.clic("Agregar/Editar Recaudos");
		app.clic("Filtar Recaudos");
		new org.openqa.selenium.interactions.Actions(app.driver).doubleClick(app.ultimoVisible("//*[text()='5.000.000,00']")).perform();
		app.driver.switchTo().activeElement().sendKeys(org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "a"),
				"9000000", org.openqa.selenium.Keys.ENTER);
		app.texto("El valor ingresado debe ser menor que el saldo");
	}

	/** Anular pide el motivo: sin el no se envia; con el, el lote queda anulado con su motivo. */
	@Test
	public void anularLotePideMotivo() throws Exception {
		Aplicacion app = lotes();
		app.botonDeFila("20260901", "buttons/cancel");
		app.clic("Aceptar");
		app.campoRechazado("Motivo anulacion");
		app.escribir("Motivo anulacion", "Lote duplicado");
		app.clic("Aceptar");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/lote/remove.json") && l.contains("motivo_anu=[Lote duplicado]"));
		assertTrue(app.guardado("lote", "id_lote=20260901").contains("\"totalRows\":0"));
	}
}
