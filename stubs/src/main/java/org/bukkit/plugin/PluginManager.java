// Stand-in for the Bukkit API, not the real server: loads plugins from their jars, enables and
// disables them, and passes events to the handlers of their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private record RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin) {
	}

	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<RegisteredListener> listeners = new ArrayList<>();

	public PluginManager(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	/** Reads plugin.yml from the jar (or classes folder) and creates its main class in a class loader of its own. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		return addPlugin(plugin, (String) description.get("name"), commands == null ? Map.of() : commands);
	}

	/** Adds a plugin, disabled, with its data folder and the commands its description declares. */
	public <P extends JavaPlugin> P addPlugin(P plugin, String name, Map<String, Map<String, Object>> commands) {
		plugin.init(name, new File(pluginsFolder, name), commands);
		plugins.add(plugin);
		return plugin;
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins)
			if (plugin.getName().equals(name))
				return plugin;
		return null;
	}

	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(true);
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	/** Disables the plugins in the reverse order of loading. */
	public void disablePlugins() {
		for (int i = plugins.size() - 1; i >= 0; i--)
			disablePlugin(plugins.get(i));
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled())
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1)
				listeners.add(new RegisteredListener(listener, method, handler.priority(), plugin));
		}
	}

	public void unregisterEvents(Listener listener) {
		listeners.removeIf(registered -> registered.listener() == listener);
	}

	/** Runs every handler that takes the event, cancelled or not, lowest priority first. */
	public void callEvent(Event event) {
		List<RegisteredListener> handlers = new ArrayList<>(listeners);
		handlers.sort(Comparator.comparing(RegisteredListener::priority));
		for (RegisteredListener handler : handlers) {
			if (!handler.method().getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				handler.plugin().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
						+ " to " + handler.plugin().getName(), e.getCause());
			}
		}
	}
}
