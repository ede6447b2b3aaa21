// Stand-in for Bukkit's Entity: something with a place in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	protected Location location;

	public Entity(Location location) { this.location = location.clone(); }

	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}
}
