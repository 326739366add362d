/*
 * JUnit watcher that, on a failed test, saves a PNG screenshot of the shared browser and the last
 * 40 lines the stub server printed into target/capturas/. Any error while saving is printed
 * instead of thrown.
 */
package net.oblabex.regalias;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.TestWatcher;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;

/** Ante una prueba fallida guarda la pantalla en target/capturas/ y lo ultimo que recibio el stand-in. */
public class Captura implements TestWatcher {
	@Override
	public void testFailed(ExtensionContext contexto, Throwable causa) {
		try {
			Aplicacion app = Aplicacion.get();
			Files.createDirectories(Paths.get("target", "capturas"));
			// The display name's hash gives each invocation of a parameterized test its own pair
			// of files; the hash can be negative, which puts a minus sign in the name.
			String nombre = contexto.getRequiredTestMethod().getName() + contexto.getDisplayName().hashCode();
			Files.write(Paths.get("target", "capturas", nombre + ".png"),
					((TakesScreenshot) app.driver).getScreenshotAs(OutputType.BYTES));
			Files.write(Paths.get("target", "capturas", nombre + ".txt"), app.ultimasRecibidas(40));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
