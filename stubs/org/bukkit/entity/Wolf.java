// Stand-in for Bukkit's Wolf; it is tamed when it has an owner.
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends Entity {
	private final AnimalTamer owner;

	public Wolf(Location location, AnimalTamer owner) {
		super(location);
		this.owner = owner;
	}

	public boolean isTamed() { return owner != null; }
	public AnimalTamer getOwner() { return owner; }
}
