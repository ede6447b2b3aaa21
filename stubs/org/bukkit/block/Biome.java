// Stand-in for Bukkit's Biome: a few biomes to set and to blacklist.
package org.bukkit.block;

public enum Biome { PLAINS, DESERT, OCEAN, DEEP_OCEAN, FROZEN_OCEAN, NETHER_WASTES, THE_END }
