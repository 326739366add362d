import java.net.URL;

/**
 * Arranca el compilador GWT ocultando java/lang/Record.class del class loader del hilo:
 * en JDK 17 el front end JDT de GWT lo encuentra y las fuentes de SmartGWT 2.4 fallan
 * con "The type Record is ambiguous".
 */
public class GwtCompile {
	public static void main(String[] args) throws Exception {
		ClassLoader original = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new ClassLoader(original) {
			@Override
			public URL getResource(String name) {
				return "java/lang/Record.class".equals(name) ? null : super.getResource(name);
			}
		});
		com.google.gwt.dev.Compiler.main(args);
	}
}
