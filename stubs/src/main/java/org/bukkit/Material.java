// Stand-in for the Bukkit API, not the real server: the few materials the plugin and the console use.
package org.bukkit;

public enum Material {
	AIR, STONE, DIAMOND_PICKAXE, SPAWNER;

	/** Ignores case; null for a name this stand-in lacks, such as the old "mob_spawner". */
	public static Material matchMaterial(String name) {
		for (Material material : values())
			if (material.name().equalsIgnoreCase(name))
				return material;
		return null;
	}
}
