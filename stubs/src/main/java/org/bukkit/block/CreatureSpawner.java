// Stand-in for the Bukkit API, not the real server: a spawner's state, of a block or of an item.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
	private final Block block;
	private EntityType spawnedType;

	/** block is null for the state an item holds. */
	public CreatureSpawner(Block block, EntityType spawnedType) {
		this.block = block;
		this.spawnedType = spawnedType;
	}

	public EntityType getSpawnedType() {
		return spawnedType;
	}

	public void setSpawnedType(EntityType spawnedType) {
		this.spawnedType = spawnedType;
	}

	public boolean update() {
		if (block != null)
			block.spawnedType = spawnedType;
		return block != null;
	}
}
