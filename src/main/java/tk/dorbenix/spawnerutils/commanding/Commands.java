/*
 * Handles two commands: /spawner gives the calling player a spawner item for a named entity type,
 * and /spawnerutils reloads either the whole plugin or just its config. Every reply goes through
 * SendMessage, which falls back to logging when the sender isn't a player.
 */
package tk.dorbenix.spawnerutils.commanding;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import tk.dorbenix.spawnerutils.SpawnerUtils;

public class Commands implements CommandExecutor {
	SpawnerUtils plugin;
	Material Spawner;
	public Commands(SpawnerUtils plug){
		plugin = plug;
		Spawner = SpawnerUtils.getSpawner();
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if(sender instanceof Player){
			player = (Player) sender;
		}
		if(command.getName().equalsIgnoreCase("spawner")){
			if (player == null){
				SendMessage("This Command can only be used via a in game player", null);
				return true;
			}
			// Either the specific node or the wildcard node grants the give command.
			if(!(player.hasPermission("spawnerutils.give.spawner") || player.hasPermission("spawnerutils.give.*"))){
				SendMessage("Missing the required permission to run this command. (spawnerutils.give.spawner)", player);
				return true;
			}
			if(args.length == 0){
				SendMessage("Not Enough Arguments Received.", player);
				return true;
			}
			int amount = 1;
			// The optional second argument is the stack size. A value that isn't a whole number is
			// refused; zero or negative values fall back to 1.
			if(args.length >= 2){
				try{
					amount = Integer.parseInt(args[1]);
				} catch(NumberFormatException e){
					SendMessage("That Amount is not a number!", player);
					return true;
				}
				if(amount <= 0){
					amount = 1;
				}
			}
			EntityType entityType;
			try{
				// Matching ignores case but not separators, so zombie finds ZOMBIE while
				// cave_spider must keep its underscore. Any failure, such as an unknown name, is
				// reported as not found.
				entityType = EntityType.valueOf(args[0].toUpperCase());
			} catch(Exception e){
				SendMessage("That Entity was not found!", player);
				return true;
			}
			// firstEmpty returns -1 when no slot is free, so a full inventory is refused before
			// anything is built.
			if(player.getInventory().firstEmpty() <= -1){
				SendMessage("Your inventory is full!!!", player);
				return true;
			}
			// The item is formatted as a single spawner for the chosen entity and only then given
			// the requested stack size.
			ItemStack item = new ItemStack(Spawner, 1);
			item = plugin.getUtils().FormatItem(item, entityType);
			item.setAmount(amount);
			player.getInventory().addItem(item);
			return true;
		}
		
		if(command.getName().equalsIgnoreCase("spawnerutils")){
			if(args.length == 0){
				// The section sign codes colour the heading yellow and the command gold.
				SendMessage("§eSpawnerutils\n§6/spawnerutils reload", player);
				return true;
			} else if(args[0].equalsIgnoreCase("reload")){
				// Reload permissions are checked on the sender, so the console can reload even
				// though its replies go to the log.
				if(!sender.hasPermission("spawnerutils.reload")){
					SendMessage("You don't have spawnerutils.reload permission node", player);
					return true;
				}
				if(args.length == 1){
					SendMessage("/spawnerutils reload all\n/spawnerutils reload config", player);
				} else if(args[1].equalsIgnoreCase("all")){
					if(!sender.hasPermission("spawnerutils.reload.all")){
						SendMessage("You don't have spawnerutils.reload.all permission node", player);
						return true;
					}
					if(plugin.Restart()){
						SendMessage("Reloaded all", player);
					} else {
						SendMessage("Failed To Reload all", player);
					}
				} else if(args[1].equalsIgnoreCase("config")){
					if(!sender.hasPermission("spawnerutils.reload.config")){
						SendMessage("You don't have spawnerutils.reload.config permission node", player);
						return true;
					}
					// reloadConfig reports whether any missing keys were filled with defaults, and
					// that picks the reply.
					boolean Changed = plugin.getConfigFile().reloadConfig();
					if(Changed){
						SendMessage("Reloaded Config", player);
					} else {
						SendMessage("Reloaded Config - Nothing Changed", player);
					}
				} else {
					SendMessage("/spawnerutils reload all\n/spawnerutils reload config", player);
				}
				return true;
			}
		}
		// False for unknown commands and for spawnerutils with an unrecognised first argument,
		// which lets Bukkit show the command's usage.
		return false;
	}
	/**
	 * A null player sends the message to the plugin log instead, or to the server's logger once a
	 * reload has disabled the plugin and dropped its log.
	 */
	public void SendMessage(String message, Player player){
		if(player != null){
			player.sendMessage(ChatColor.GOLD + message);
		} else if(plugin.getLog() != null){
			plugin.getLog().info(ChatColor.GOLD + message);
		} else {
			plugin.getLogger().info(ChatColor.GOLD + message);
		}
	}
}
