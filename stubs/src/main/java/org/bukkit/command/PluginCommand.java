// Stand-in for the Bukkit API, not the real server: a command declared in a plugin's plugin.yml.
package org.bukkit.command;

import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final String usage;
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, Plugin plugin) {
		super(name);
		this.usage = usage;
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Sends the usage when the executor answers false. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!plugin.isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "': " + plugin.getName() + " is disabled");
			return false;
		}
		try {
			if (executor.onCommand(sender, this, label, args))
				return true;
			sender.sendMessage(usage.replace("<command>", label));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			plugin.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
		}
		return false;
	}
}
