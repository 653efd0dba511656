/*
 * Formats console log lines with a coloured SU tag naming the level. All three levels are written
 * through the plugin logger's info method, so only the colour and tag differ.
 */
package tk.dorbenix.spawnerutils.utils;

import org.bukkit.ChatColor;

import tk.dorbenix.spawnerutils.SpawnerUtils;

public class Logger {
	SpawnerUtils plugin;
	public Logger(SpawnerUtils plug){
		plugin = plug;
	}
	public void info(String message){
		plugin.getLogger().info("[SU - " + ChatColor.GREEN + "info" + ChatColor.RESET + "] " + ChatColor.GREEN + message);
	}
	public void warning(String message){
		plugin.getLogger().info("[SU - " + ChatColor.YELLOW + "warning" + ChatColor.RESET + "] " + ChatColor.YELLOW + message);
	}
	public void danger(String message){
		plugin.getLogger().info("[SU - " + ChatColor.RED + "danger" + ChatColor.RESET + "] " + ChatColor.RED + message);
	}
}
