// Stand-in for Bukkit's ItemStack: getItemMeta hands a copy of the meta of the item's kind.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() { return type; }
	public boolean hasItemMeta() { return meta != null; }

	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta.clone();
		}
		// Only compasses and potions get their own meta type here, unlike Bukkit, which matches
		// each material's meta.
		return type == Material.COMPASS ? new CompassMeta() : type == Material.POTION ? new PotionMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	@Override public String toString() {
		return type + " x" + amount + (meta == null ? "" : " " + meta);
	}
}
