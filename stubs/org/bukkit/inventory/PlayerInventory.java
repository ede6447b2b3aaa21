// Stand-in for Bukkit's PlayerInventory: 36 slots, slot 0 is the main hand.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() { return slots.clone(); }
	/**
	 * This is always slot 0 here, while Bukkit returns the selected hotbar slot.
	 */
	public ItemStack getItemInMainHand() { return slots[0]; }
	public void setItem(int slot, ItemStack item) { slots[slot] = item; }
	public void clear() { Arrays.fill(slots, null); }

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] == null) {
					slots[i] = item;
					break;
				}
			}
		}
	}
}
