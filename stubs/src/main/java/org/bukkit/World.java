// Stand-in for the Bukkit API, not the real server: one world of blocks kept in memory, recording
// what is dropped or spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Map<Location, Block> blocks = new HashMap<>();
	private final List<Object> drops = new ArrayList<>();

	public Block getBlockAt(Location location) {
		return blocks.computeIfAbsent(location, Block::new);
	}

	public void dropItem(Location location, ItemStack item) {
		drops.add(item);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		drops.add(item);
	}

	/** Only experience orbs are spawned here. */
	public <T> T spawn(Location location, Class<T> type) {
		T entity = type.cast(new ExperienceOrb());
		drops.add(entity);
		return entity;
	}

	public List<Object> getDrops() {
		return drops;
	}
}
