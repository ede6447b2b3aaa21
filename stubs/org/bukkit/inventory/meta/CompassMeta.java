// Stand-in for Bukkit's CompassMeta: the lodestone a compass points at.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public class CompassMeta extends ItemMeta {
	private Location lodestone;
	private boolean lodestoneTracked;

	public Location getLodestone() { return lodestone == null ? null : lodestone.clone(); }
	public void setLodestone(Location lodestone) { this.lodestone = lodestone == null ? null : lodestone.clone(); }
	/**
	 * The flag is only stored here; Bukkit also reads it back with isLodestoneTracked.
	 */
	public void setLodestoneTracked(boolean tracked) { lodestoneTracked = tracked; }

	@Override public String toString() {
		return super.toString() + (lodestone == null ? "" : " lodestone " + lodestone) + (lodestoneTracked ? " tracked" : "");
	}
}
