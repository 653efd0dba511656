// Stand-in for the Bukkit API, not the real server: holds the plugins, services, the world and the
// console, and dispatches commands.
package org.bukkit;

import java.io.File;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager;
	private final ServicesManager servicesManager = new ServicesManager();
	private final World world = new World();
	private final CommandSender console = new CommandSender();

	/** Becomes the server that Bukkit answers; plugins get their data folders in pluginsFolder. */
	public Server(File pluginsFolder) {
		pluginManager = new PluginManager(pluginsFolder);
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public World getWorld() {
		return world;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Runs a command line, given without its slash, as sender. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.getCommand(words[0].toLowerCase());
			if (command != null)
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		sender.sendMessage("Unknown command: " + words[0]);
		return false;
	}
}
