// Stand-in for Bukkit's Sound: the sounds that the plugin plays.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BLOCK_HAT, BLOCK_NOTE_BLOCK_PLING, ENTITY_WITHER_SPAWN }
