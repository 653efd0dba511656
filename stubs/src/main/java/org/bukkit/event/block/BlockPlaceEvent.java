// Stand-in for the Bukkit API, not the real server: a player places the item in hand as a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
	private final Block block;
	private final ItemStack itemInHand;
	private final Player player;
	private final boolean canBuild;

	public BlockPlaceEvent(Block block, ItemStack itemInHand, Player player, boolean canBuild) {
		this.block = block;
		this.itemInHand = itemInHand;
		this.player = player;
		this.canBuild = canBuild;
	}

	public Block getBlock() {
		return block;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean canBuild() {
		return canBuild;
	}
}
