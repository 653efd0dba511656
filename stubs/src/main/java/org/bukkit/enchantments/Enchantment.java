// Stand-in for the Bukkit API, not the real server.
package org.bukkit.enchantments;

public enum Enchantment {
	SILK_TOUCH
}
