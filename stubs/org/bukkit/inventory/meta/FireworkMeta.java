// Stand-in for Bukkit's FireworkMeta.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
	private List<FireworkEffect> effects = new ArrayList<>();
	private int power;

	public void addEffect(FireworkEffect effect) {
		effects = new ArrayList<>(effects);
		effects.add(effect);
	}

	/**
	 * There is no range check here, while Bukkit rejects a power outside 0 to 127.
	 */
	public void setPower(int power) { this.power = power; }
}
