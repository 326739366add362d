/*
 * Pairs an optional name with a string-to-string map that callers fill through getProperties, and
 * getValue reads its "value" key.
 */
package net.oblabex.regalias.client.util.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class AplicationProperty {
	private String name;
	private Map<String, String> properties;

	public AplicationProperty() {
		this(null);
	}

	public AplicationProperty(String name) {
		this.name = name;
		this.properties = new LinkedHashMap<String, String>();
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getValue() {
		// Null when no such entry exists.
		return properties.get("value");
	}
}
