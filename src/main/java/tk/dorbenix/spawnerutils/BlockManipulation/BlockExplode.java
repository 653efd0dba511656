/*
 * Drops a spawner item at each spawner an explosion destroys, for both entity-caused and
 * block-caused explosions, when the drop-item-on-blow-up setting is on.
 */
package tk.dorbenix.spawnerutils.BlockManipulation;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

import tk.dorbenix.spawnerutils.SpawnerUtils;

/**
 * Drops spawners destroyed by explosions as items.
 */
public class BlockExplode implements Listener {
	SpawnerUtils plugin;
	Material Spawner;
	public BlockExplode(SpawnerUtils plug)
	{
		this.plugin = plug;
		this.Spawner = SpawnerUtils.getSpawner();
	}
	/**
	 * Handles explosions set off by an entity.
	 */
	@EventHandler
	public void onExplosion(EntityExplodeEvent event)
	{
		// Both handlers skip cancelled explosions, and do nothing when the setting is off.
		if (event.isCancelled() || !plugin.getConfig().getBoolean("drop-item-on-blow-up"))
			return;

		for (Block block: event.blockList())
		{
			//drops the spawner as an item via utils.
			if (block.getType().equals(Spawner))
			{

				// blockList holds the blocks the explosion will destroy, so the spawner state can
				// still be read here.
				ItemStack item = plugin.getUtils().blockToItem(block);
				Location loc = block.getLocation();

				World world = block.getWorld();
				// dropItemNaturally places the item with a slight random offset around the
				// location.
				world.dropItemNaturally(loc, item);
			}
		}
	}

	/**
	 * Handles explosions set off by a block rather than an entity; the logic matches onExplosion.
	 */
	@EventHandler
	public void onWeirdExplosion(BlockExplodeEvent event)
	{
		if (event.isCancelled() || !plugin.getConfig().getBoolean("drop-item-on-blow-up"))
			return;

		for (Block block: event.blockList())
		{
			//drops the spawner as an item via utils.
			if (block.getType().equals(Spawner))
			{
				ItemStack item = plugin.getUtils().blockToItem(block);
				Location loc = block.getLocation();

				World world = block.getWorld();
				world.dropItemNaturally(loc, item);
			}
		}
	}



}
