/*
 * Handles a player breaking a spawner, but only when the tool has silk touch or the player is in
 * creative mode; every other break is left to the game. When economy is hooked and the player
 * lacks the cost bypass permission, the break cost is checked and withdrawn before anything else.
 * A random roll against the configured chance then decides whether the spawner item from
 * Utils.blockToItem goes to the player's inventory, or is dropped when the inventory is full.
 * Either way the block is set to air by this code and the event is cancelled, so the game's own
 * break does not run.
 */
package tk.dorbenix.spawnerutils.BlockManipulation;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import tk.dorbenix.spawnerutils.SpawnerUtils;

public class BlockBreak implements Listener {
	SpawnerUtils plugin;
	Economy econ;
	Material Spawner;

	public BlockBreak(SpawnerUtils plug)
	{
		this.plugin = plug;
		this.econ = SpawnerUtils.getEconomy();
		this.Spawner = SpawnerUtils.getSpawner();
	}

	/**
	 * MONITOR priority makes this run after the other listeners, so their cancellations are
	 * already known here.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBreak(BlockBreakEvent event)
	{
		Player player = event.getPlayer();
		Block block = event.getBlock();
		World world = event.getBlock().getWorld();
		// A break cancelled by another listener is left cancelled and not handled further.
		if (event.isCancelled())
		{
			event.setCancelled(true);
			return;
		}


		// Spawner is the material resolved once at startup by SpawnerUtils.LegacyChecker.
		if (world.getBlockAt(block.getLocation()).getType().equals(Spawner)) {
			//Only silk touch or creative mode picks the spawner up.

			if (player.getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH) ||
					player.getGameMode().equals(GameMode.CREATIVE)) {
				// The cast holds because the block's type was just matched against the spawner
				// material.
				EntityType entity =  ((CreatureSpawner)block.getState()).getSpawnedType();
				// Builds the config key, e.g. CAVE_SPIDER becomes "cave-spider", read as
				// spawner.cave-spider.cost.break and so on.
				String CnfName = entity.name().toLowerCase().replace("_", "-");
				//Economy Hook
				if (plugin.getConfig().getBoolean("hook-economy") && econ != null
						&& !player.hasPermission("spawnerutils.costbypass")
						) {

					OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());

					double Cost = plugin.getConfig().getDouble("spawner." + CnfName + ".cost.break");

					// A balance equal to the cost passes, e.g. balance 50 and cost 50 withdraws
					// down to 0; a missing cost path reads as 0, so it always passes.
					if (econ.getBalance(offlinePlayer) < Cost) {
						String LackFunds = plugin.getConfig().getString("message.lack-funds-break");
						if (LackFunds.contains("%s"))
							player.sendMessage(String.format(LackFunds, Cost));
						else
							player.sendMessage(LackFunds);
						// Cancelling here leaves the spawner in place and charges nothing.
						event.setCancelled(true);
						return;
					}else
					{
						//Take money.
						econ.withdrawPlayer(offlinePlayer, Cost);
						String WithdrawnFunds = plugin.getConfig().getString("message.withdrawn-funds-break");
						if (WithdrawnFunds.contains("%s"))
							player.sendMessage(String.format(WithdrawnFunds, Cost));
						else
							player.sendMessage(WithdrawnFunds);
					}
				}
				// The bypass message is only sent when the economy is hooked, mirroring the cost
				// check above.
				if (player.hasPermission("spawnerutils.costbypass") && econ != null && plugin.getConfig().getBoolean("hook-economy"))
					player.sendMessage(plugin.getConfig().getString("message.cost-bypass"));
				// Chance
				double d = Math.random();
				// Chance is a percentage, and Math.random gives [0,1): with chance 25 the break
				// succeeds when d < 0.25; 100 always succeeds, and 0 never does without the
				// chancebypass permission.
				double Chance = plugin.getConfig().getDouble("spawner." + CnfName + ".break.chance");
				// The item must be built while the block still holds its spawner state, before any
				// setType(AIR) below.
				ItemStack item = plugin.getUtils().blockToItem(block);
				if (d < (Chance / 100) || player.hasPermission("spawnerutils.chancebypass")) {
					String Success = plugin.getConfig().getString("message.successful-break");
					PlayerInventory inv = player.getInventory();

					//Exp reward
					int EXP = plugin.getConfig().getInt("spawner." + CnfName + ".break.exp");
					// firstEmpty returns -1 when no slot is free.
					if (inv.firstEmpty() > -1) {
						inv.addItem(item);
						//add items to player
						player.updateInventory();
						// The block has to be cleared by hand because the event is cancelled at
						// the end.
						block.setType(Material.AIR);
						player.giveExp(EXP);

					} else if (inv.contains(item)) {
						inv.addItem(item);
						//add items to player
						player.updateInventory();
						block.setType(Material.AIR);
						player.giveExp(EXP);
					} else {
						// With no room, the item and an experience orb worth EXP are dropped at
						// the block instead of given directly.
						block.setType(Material.AIR);
						world.dropItem(block.getLocation(), item);
						ExperienceOrb orb =  world.spawn(block.getLocation(), ExperienceOrb.class);
						orb.setExperience(EXP);
					}

					if (Success.contains("%s"))
						player.sendMessage(String.format(Success, item.getItemMeta().getDisplayName()));
					else
						player.sendMessage(Success);
				} else
				{
					String UnSuccessr = plugin.getConfig().getString("message.unsucessful-chance");
					if (UnSuccessr.contains("%s"))
						player.sendMessage(String.format(UnSuccessr, item.getItemMeta().getDisplayName()));
					else
						player.sendMessage(UnSuccessr);
					// A failed roll still removes the spawner, with no item and no experience.
					block.setType(Material.AIR);
				}
				// Cancelling stops the game's own drops for a block this method has already
				// removed.
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Returns the type a spawner block spawns, throwing IllegalArgumentException for any block
	 * whose state is not a CreatureSpawner.
	 */
	public EntityType getSpawnerEntityType(Block block) {

		BlockState blockState = block.getState();
		if (!(blockState instanceof CreatureSpawner))
			throw new IllegalArgumentException("getSpawnerEntityID called on non-spawner block: " + block);
		CreatureSpawner spawner = (CreatureSpawner) blockState;
		return spawner.getSpawnedType();
	}


}
