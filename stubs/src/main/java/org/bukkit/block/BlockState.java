// Stand-in for the Bukkit API, not the real server: the state of a block that holds no data.
package org.bukkit.block;

public class BlockState {
}
