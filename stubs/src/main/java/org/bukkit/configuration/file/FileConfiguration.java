// Stand-in for the Bukkit API, not the real server: a configuration read from and saved to a YAML
// file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	/** There are no defaults to copy in this stand-in, so the options are the configuration itself. */
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		return this;
	}

	/** An empty configuration when the file does not exist. Keys are read as strings. */
	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Map<?, ?> map = new Yaml().load(reader);
				if (map != null)
					read(map, "", config);
			}
		}
		return config;
	}

	private static void read(Map<?, ?> map, String prefix, FileConfiguration config) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String path = prefix + entry.getKey();
			if (entry.getValue() instanceof Map)
				read((Map<?, ?>) entry.getValue(), path + ".", config);
			else
				config.set(path, entry.getValue());
		}
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(toMap(this), writer);
		}
	}

	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> map = new LinkedHashMap<>();
		section.getValues(false).forEach((key, value) -> map.put(key,
				value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value));
		return map;
	}
}
