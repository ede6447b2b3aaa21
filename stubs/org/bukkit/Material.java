// Stand-in for Bukkit's Material: the items and blocks that the plugin and the stand-in world use.
package org.bukkit;

public enum Material { AIR, STONE, BEDROCK, LODESTONE, COMPASS, IRON_INGOT, BLAZE_ROD, ARROW, GOLDEN_APPLE, POTION, DIAMOND, EXPERIENCE_BOTTLE, BREAD }
