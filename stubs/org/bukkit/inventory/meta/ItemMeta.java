// Stand-in for Bukkit's ItemMeta: display name and lore; a name never set reads "".
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public String getDisplayName() { return displayName == null ? "" : displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public boolean hasLore() { return lore != null && !lore.isEmpty(); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

	@Override public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Quotes the colour-stripped name and joins the lore with " | ", not Bukkit's format.
	 */
	@Override public String toString() {
		return "\"" + ChatColor.stripColor(getDisplayName()) + "\"" + (hasLore() ? " lore " + ChatColor.stripColor(String.join(" | ", lore)) : "");
	}
}
