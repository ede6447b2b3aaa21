// Stand-in for Bukkit's PotionMeta.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

public class PotionMeta extends ItemMeta {
	private Color color;
	private List<PotionEffect> effects = new ArrayList<>();

	public void setColor(Color color) { this.color = color; }

	/**
	 * Without overwrite, this stub adds a duplicate type and returns true, while Bukkit returns
	 * false.
	 */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		effects = new ArrayList<>(effects);
		effects.removeIf(e -> overwrite && e.getType() == effect.getType());
		return effects.add(effect);
	}

	@Override public String toString() { return super.toString() + " " + color + " " + effects; }
}
