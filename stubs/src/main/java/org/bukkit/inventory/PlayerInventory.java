// Stand-in for the Bukkit API, not the real server: 36 slots, one of them held.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private int heldSlot;

	public ItemStack[] getContents() {
		return slots;
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	/** Air when the held slot is empty. */
	public ItemStack getItemInMainHand() {
		return slots[heldSlot] == null ? new ItemStack(Material.AIR, 0) : slots[heldSlot];
	}

	/** -1 when every slot is filled. */
	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null)
				return i;
		return -1;
	}

	/** Fills similar stacks up to 64, then the first empty slots; what does not fit is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (ItemStack slot : slots) {
				if (left > 0 && item.isSimilar(slot) && slot.getAmount() < 64) {
					int moved = Math.min(left, 64 - slot.getAmount());
					slot.setAmount(slot.getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = firstEmpty(); left > 0 && i >= 0; i = firstEmpty()) {
				slots[i] = item.clone();
				slots[i].setAmount(Math.min(left, 64));
				left -= slots[i].getAmount();
			}
		}
	}

	/** True when a slot holds the same item in the same amount. */
	public boolean contains(ItemStack item) {
		for (ItemStack slot : slots)
			if (item.isSimilar(slot) && slot.getAmount() == item.getAmount())
				return true;
		return false;
	}
}
