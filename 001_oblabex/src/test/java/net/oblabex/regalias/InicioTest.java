/*
 * Checks the entry flow. A known user sees the process date and the footer, then reaches Periodos
 * through the Menú tree, which loads periods with comando re_periodo. An unknown user gets an
 * alert naming the third-party master and is sent to the WebSafi page.
 */
package net.oblabex.regalias;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.openqa.selenium.Alert;
import org.openqa.selenium.support.ui.ExpectedConditions;

@ExtendWith(Captura.class)
public class InicioTest {

	@Test
	public void usuarioConocidoVePantallaPrincipalYAbrePantallaDesdeElMenu() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.entrar();
		app.texto("Fecha de Proceso: 2026-12-01");
		app.espera.until(d -> d.getPageSource().contains("Vendor Soft © 2024")
				&& d.getPageSource().matches("(?s).*, \\d\\d\\d\\d, \\d\\d:\\d\\d:\\d\\d.*"));
		app.clic("Menú");
		for (String grupo : new String[] { "Catálogos", "Transacciones", "Consultas", "Informes" })
			app.texto(grupo);
		app.clic("Catálogos");
		app.texto("Tipos de Clasificación");
		app.clic("Periodos");
		app.texto("Primer trimestre");
		app.recibio(l -> l.startsWith("RECIBIDO servicios/periodo/list.json") && l.contains("comando=[re_periodo]"));
	}

	@Test
	public void usuarioDesconocidoEsAvisadoYEnviadoAWebSafi() throws Exception {
		Aplicacion app = Aplicacion.get();
		app.abrir("111");
		Alert alerta = app.espera.until(ExpectedConditions.alertIsPresent());
		assertTrue(alerta.getText().contains("Maestro de Terceros"), alerta.getText());
		alerta.accept();
		app.espera.until(ExpectedConditions.urlContains("websafi.html"));
		app.texto("Usuario sin acceso a Regalias");
	}
}
