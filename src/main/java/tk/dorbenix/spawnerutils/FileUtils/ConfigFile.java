/*
 * Fills the plugin's config with default values for any missing keys, and saves the file only when
 * something was added. The constructor and reloadConfig both reload the config from disk, clear
 * the Changed flag and then run SetupDefaults. Each isAdd call there raises the flag when it adds
 * a key, so the flag reflects only the latest pass.
 */
package tk.dorbenix.spawnerutils.FileUtils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;

import tk.dorbenix.spawnerutils.SpawnerUtils;

public class ConfigFile {
	
	SpawnerUtils plugin;
	boolean Changed;
	
	public ConfigFile(SpawnerUtils plug){
		plugin = plug;
		plugin.reloadConfig();
		Changed = false;
		SetupDefaults();
	}
	public boolean reloadConfig(){
		plugin.reloadConfig();
		Changed = false;
		SetupDefaults();
		// True when the reload found missing keys and wrote defaults for them.
		return Changed;
	}
	public void SetupDefaults(){
		
		FileConfiguration config = plugin.getConfig();
		config.options().copyDefaults(true);
		isAdd("hook-economy", false, config);
		isAdd("item.name-template", ":entity: :spawner:", config);
		// The two lore lines are seeded only when there is no lore section at all, so a user's own
		// lore is never extended. The second line is set directly and relies on the first to mark
		// the change.
		if(!config.contains("item.lore")){
			isAdd("item.lore.1", "Magical Spawner", config);
			config.set("item.lore.2", "Power Of Gods");
		}
		isAdd("item.lore.enabled", true, config);
		isAdd("drop-item-on-blow-up", true, config);
		isAdd("spawner-name", "Spawner", config);
		for(EntityType entity : EntityType.values()){
			// MAGMA_CUBE gives the key spawner.magma-cube and the default name magma cube.
			String name = entity.name().toLowerCase().replace("_", "-");
			isAdd("spawner." + name + ".name", entity.name().toLowerCase().replace("_"," "), config);
			isAdd("spawner." + name + ".cost.break", 1000, config);
			isAdd("spawner." + name + ".cost.place", 0, config);
			isAdd("spawner." + name + ".break.chance", 100.0, config);
			isAdd("spawner." + name + ".break.exp", 0, config);
		}
		isAdd("message.lack-funds-break","Not Enough Money To Break This Spawner. Cost: $%s", config);
		isAdd("message.successful-break", "Successfully Mined a %s spawner", config);
		isAdd("message.withdrawn-funds-break", "Withdrawn $%s from your bank", config);
		isAdd("message.lack-funds-place","Not Enough Money To Place This Spawner. Cost: $%s", config);
		isAdd("message.withdrawn-funds-place", "withdraw $%s from your bank", config);
		isAdd("message.successful-place", "You have placed a %s spawner", config);
		isAdd("message.cost-bypass", "You Bypassed the Cost to break a spawner", config);
		isAdd("message.unsucessful-chance", "Unsuccessfully mined a %s spawner, better luck next time", config);
		if(Changed){
			plugin.saveConfig();
		}
	}
	public void isAdd(String Key, Object Value, FileConfiguration config){
		if(config == null){
			return;
		}
		if(Key == null){
			return;
		}
		if(Value == null){
			return;
		}
		if(!config.contains(Key)){
			config.set(Key, Value);
			Changed = true;
		}
	}
}
