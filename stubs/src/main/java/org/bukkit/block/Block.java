// Stand-in for the Bukkit API, not the real server: a block of the world, air until set.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	EntityType spawnedType = EntityType.PIG;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	/** A block that becomes a spawner spawns pigs until its state says otherwise. */
	public void setType(Material type) {
		this.type = type;
		spawnedType = EntityType.PIG;
	}

	/** A snapshot: a spawner's state is written back by its update(). */
	public BlockState getState() {
		return type == Material.SPAWNER ? new CreatureSpawner(this, spawnedType) : new BlockState();
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.world();
	}

	@Override
	public String toString() {
		return type + " at " + location.x() + " " + location.y() + " " + location.z();
	}
}
