// Stand-in for the Bukkit API, not the real server: a handful of mobs.
package org.bukkit.entity;

public enum EntityType {
	PIG, ZOMBIE, SKELETON, CREEPER, ZOMBIE_VILLAGER
}
