// Stand-in for Bukkit's AnimalTamer: a wolf's owner, an online Player or a player who is offline.
package org.bukkit.entity;

public interface AnimalTamer {
	String getName();
}
