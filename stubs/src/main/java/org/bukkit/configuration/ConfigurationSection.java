// Stand-in for the Bukkit API, not the real server: values under dotted paths, in insertion order.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();

	private Object get(String path) {
		Object value = this;
		for (String key : path.split("\\.")) {
			if (!(value instanceof ConfigurationSection))
				return null;
			value = ((ConfigurationSection) value).values.get(key);
		}
		return value;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Makes the sections on the way. */
	public void set(String path, Object value) {
		ConfigurationSection section = this;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.values.get(keys[i]) instanceof ConfigurationSection))
				section.values.put(keys[i], new ConfigurationSection());
			section = (ConfigurationSection) section.values.get(keys[i]);
		}
		// Setting null leaves a key with a null value that getValues still lists, unlike Bukkit,
		// where setting null removes the key.
		section.values.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/** Only the direct children are supported. */
	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<>(values);
	}
}
