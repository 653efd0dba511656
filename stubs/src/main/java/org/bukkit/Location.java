// Stand-in for the Bukkit API, not the real server: a block position in a world.
package org.bukkit;

public record Location(World world, int x, int y, int z) {
}
