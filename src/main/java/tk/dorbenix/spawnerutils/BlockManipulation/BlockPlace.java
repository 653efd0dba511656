/*
 * Handles a player placing a spawner item: it reads the entity type stored in the item's block
 * state, charges the configured place cost when economy is hooked, then writes that entity type
 * into the placed block. A placement that cannot be built, or is already cancelled, is cancelled
 * here. Non-spawner items are ignored.
 */
package tk.dorbenix.spawnerutils.BlockManipulation;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

import tk.dorbenix.spawnerutils.SpawnerUtils;

public class BlockPlace implements Listener {

	SpawnerUtils plugin;
	Economy econ;
	Material Spawner;

	public BlockPlace(SpawnerUtils plug) {
		this.plugin = plug;
		this.econ = SpawnerUtils.getEconomy();
		this.Spawner = SpawnerUtils.getSpawner();
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		ItemStack item = event.getItemInHand();

		// canBuild is false when the game would refuse the placement; that case and earlier
		// cancellations fall through to cancel below.
		if (event.canBuild() && !event.isCancelled()) {
			//Lets checks if spawner
			if (!item.getType().equals(Spawner))
				return;

			// Spawner items carry BlockStateMeta holding a CreatureSpawner state, which is what
			// makes both casts hold.
			BlockStateMeta newBSM = (BlockStateMeta) item.getItemMeta();
			CreatureSpawner CS = (CreatureSpawner) newBSM.getBlockState();

			EntityType entity = CS.getSpawnedType();
			// Config key form, e.g. ZOMBIE_VILLAGER becomes "zombie-villager", read as
			// spawner.zombie-villager.cost.place.
			String EntityName = entity.name().toLowerCase().replace("_", "-");
			//Economy Hook
			//Takes Funds and gives message.
			if (plugin.getConfig().getBoolean("hook-economy") && econ != null
					&& !player.hasPermission("spawnerutils.costbypass")
					) {

				OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());

				double Cost = plugin.getConfig().getDouble("spawner." + EntityName + ".cost.place");

				// Equal balance and cost passes; a missing cost path reads as 0.
				if (econ.getBalance(offlinePlayer) < Cost) {
					String LackFunds = plugin.getConfig().getString("message.lack-funds-place");
					if (LackFunds.contains("%s"))
						player.sendMessage(String.format(LackFunds, Cost));
					else
						player.sendMessage(LackFunds);
					// Cancelling the placement keeps the item in the player's hand and withdraws
					// nothing.
					event.setCancelled(true);
					return;
				} else {
					//Take money.
					econ.withdrawPlayer(offlinePlayer, Cost);
					String Withdraw = plugin.getConfig().getString("message.withdrawn-funds-place");
					if (Withdraw.contains("%s"))
						player.sendMessage(String.format(Withdraw, Cost));
					else
						player.sendMessage(Withdraw);

				}
			}
			if (player.hasPermission("spawnerutils.costbypass") && econ != null && plugin.getConfig().getBoolean("hook-economy"))
				player.sendMessage(plugin.getConfig().getString("message.cost-bypass"));


			// Reads the placed block's state at its location, so the entity type can be set on the
			// real block.
			CreatureSpawner RealCs = (CreatureSpawner) block.getWorld().getBlockAt(block.getLocation()).getState();
			RealCs.setSpawnedType(entity);
			// update writes the changed state back to the world; until then setSpawnedType only
			// changes the snapshot.
			RealCs.update();

			String success = plugin.getConfig().getString("message.successful-place");
			if (success.contains("%s")) {
				String CreatureName = plugin.getConfig().getString("spawner." + EntityName + ".name");
				// capitalizeFully lowercases and then capitalises each word, e.g. "CAVE spider"
				// becomes "Cave Spider".
				CreatureName = WordUtils.capitalizeFully(CreatureName);

				player.sendMessage(String.format(success, CreatureName));
			} else
			{
				player.sendMessage(success);
			}


		}else
		{
			// Cancelled events are set cancelled again, and unbuildable placements become
			// cancelled.
			event.setCancelled(true);
		}

	}

}
