/*
 * Enables the plugin: it resolves the spawner material, loads the config, hooks the Vault economy,
 * then builds Utils, the break, place and explode listeners and the command executor. The static
 * Spawner and econ fields are copied by those classes in their constructors, so LegacyChecker and
 * setupEconomy must run before they are created. When hook-economy is on and no economy is found,
 * setupEconomy disables the plugin and onEnable stops early. Restart runs onDisable and onEnable
 * on the same instance.
 */
package tk.dorbenix.spawnerutils;

import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import tk.dorbenix.spawnerutils.BlockManipulation.BlockBreak;
import tk.dorbenix.spawnerutils.BlockManipulation.BlockExplode;
import tk.dorbenix.spawnerutils.BlockManipulation.BlockPlace;
import tk.dorbenix.spawnerutils.FileUtils.ConfigFile;
import tk.dorbenix.spawnerutils.commanding.Commands;
import tk.dorbenix.spawnerutils.utils.Logger;

//Loads up everything from Start.
public final class SpawnerUtils extends JavaPlugin {

	/**
	 * Static so that the listeners can reach it through getEconomy; it stays null when
	 * setupEconomy finds no provider.
	 */
	private static Economy econ = null;
	/**
	 * Set by LegacyChecker; null when neither material name is known.
	 */
	private static Material Spawner;

	Logger log;
	ConfigFile configFile;
	Utils utils;
	BlockBreak blockBreak;
	BlockPlace blockPlace;
	BlockExplode blockExplode;
	Commands commands;


	public void onEnable() {

		// Created first because LegacyChecker and setupEconomy both log through it.
		log = new Logger(this);

		LegacyChecker();
		// Built before setupEconomy reads hook-economy from the config.
		configFile = new ConfigFile(this);


		setupEconomy();
		// setupEconomy disables the plugin when hook-economy is true and no economy is found.
		if (!isEnabled())
			return;

		// These constructors copy the static Spawner and econ, so they must come after
		// LegacyChecker and setupEconomy.
		utils = new Utils(this);
		blockBreak = new BlockBreak(this);
		blockPlace = new BlockPlace(this);
		blockExplode = new BlockExplode(this);
		commands = new Commands(this);

		registerEvents(this, blockBreak, blockPlace, blockExplode);


		// Both command names go to the same executor.
		getCommand("spawnerutils").setExecutor(commands);
		getCommand("spawner").setExecutor(commands);
		log.info("Enabled");


	}

	public void onDisable() {

		// Unregistering the listeners means the onEnable inside Restart registers new ones without
		// the old ones still receiving events.
		unregisterEvents(blockBreak,blockPlace, blockExplode);
		commands = null;
		blockBreak = null;
		blockPlace = null;
		utils = null;
		configFile = null;

		// The log is used one last time before being cleared.
		log.info("Disabled");
		log = null;


	}

	/**
	 * Runs onDisable then onEnable on the same instance. Returns false when onEnable disabled the
	 * plugin or an exception, logged at SEVERE, stopped the reload.
	 */
	public boolean Restart() {

		try
		{
			this.onDisable();
			this.onEnable();
			// setupEconomy may have disabled the plugin during onEnable, which shows up here as
			// not enabled.
			if (!isEnabled())
				return false;
			log.info("Reloaded\n This is not advised please restart then start the server to be 100% sure on success");
			return true;

		}
		catch (Exception _e)
		{
			this.getLogger().log(Level.SEVERE, "Spawner Utils Failed To Reload!!!", _e);
			return false;
		}
	}


	/**
	 * Registers each listener with the plugin manager under the given plugin.
	 */
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	/**
	 * Removes every handler each listener registered, across all events.
	 */
	public static void unregisterEvents(Listener... listeners) {
		for (Listener listener : listeners) {
			HandlerList.unregisterAll(listener);
		}
	}


	/**
	 * Tries the material name "mob_spawner" first, then "spawner"; matchMaterial returns null for
	 * a name it does not know.
	 */
	public void LegacyChecker()
	{
		Spawner = Material.matchMaterial("mob_spawner");
			if (Spawner == null)
			{
				Spawner = Material.matchMaterial("spawner");
				if (Spawner == null)
				{
					log.danger("SPAWNER is NUlll... PAnkic and Screeeam. or contact plugin author RiverFox");
				}
			}
	}


	/**
	 * Three checks run in order: the Vault plugin is present, an Economy service is registered,
	 * and that service has a provider. When a check fails and hook-economy is true, the plugin is
	 * disabled; when it is false, only a warning is logged and econ stays null.
	 */
	@Deprecated
	private void setupEconomy() {
		boolean hookEconomy = getConfig().getBoolean("hook-economy");
		if (getServer().getPluginManager().getPlugin("Vault") == null) {

			if (hookEconomy)
			{
				log.danger("unSuccessfull hook on Vault for Economy");
				log.danger("Stopping Plugin until Vault is added or config is changed to hook-economy = false");

				this.getServer().getPluginManager().disablePlugin(this);
			}else
			{
				log.warning("Don't Turn hook-economy to true unless you have vault");

			}

		return;
		}

		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().
		getRegistration(Economy.class);

		if (rsp == null) {
			if (hookEconomy)
			{
			    log.danger("unSuccessfull hook on Vault for Economy");
			    log.danger("Stopping Plugin until Vault is added or config is changed to hook-economy = false");
				this.getServer().getPluginManager().disablePlugin(this);

			}else
			{
				log.warning("Failed to work with vault and register\nThis may require another plugin I.E Essentials Economy");
			}

		return;
		}

		// econ is only assigned here, after both earlier checks pass.
		econ = rsp.getProvider();

		if (econ == null) {
			if (hookEconomy)
			{
				log.danger("unSuccessfull hook on Vault for Economy");
				log.danger("Stopping Plugin until Vault is added or config is changed to hook-economy = false");
				this.getServer().getPluginManager().disablePlugin(this);
			}else
			{
				log.warning("Failed To Hook vaults Provider");
			}
		return;

		}
		log.info("Successfully Hooked Vault For Economy");

	}
	/**
	 * Static accessors read by the listeners' and Utils' constructors.
	 */
	public static Material getSpawner() { return Spawner;}
	public static Economy getEconomy() {
	return econ;
	}
	public Utils getUtils () { return utils; }
	public Logger getLog() { return log; }
	public ConfigFile getConfigFile() { return configFile; }

}
