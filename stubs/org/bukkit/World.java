// Stand-in for Bukkit's World: flat ground at one height, one biome, and the blocks that were set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	public enum Environment { NORMAL, NETHER, THE_END }

	public static final int GROUND = 64;

	private final String name;
	private final Environment environment;
	private final Map<String, Material> blocks = new HashMap<>();
	private Biome biome;
	private long time;
	private Difficulty difficulty;

	public World(String name, Environment environment, Biome biome) {
		this.name = name;
		this.environment = environment;
		this.biome = biome;
	}

	public String getName() { return name; }
	public Environment getEnvironment() { return environment; }
	/**
	 * Always 64, even above blocks set higher; Bukkit finds the top block in that column.
	 */
	public int getHighestBlockYAt(Location location) { return GROUND; }
	/**
	 * One biome for the whole world; Bukkit looks up the biome at the given block.
	 */
	public Biome getBiome(int x, int y, int z) { return biome; }
	public void setBiome(Biome biome) { this.biome = biome; }
	public void setTime(long time) { this.time = time; }
	public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

	public Block getBlockAt(Location l) { return new Block(this, l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(x + " " + y + " " + z, y <= GROUND ? Material.STONE : Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) { blocks.put(x + " " + y + " " + z, type); }

	public Item dropItemNaturally(Location location, ItemStack item) {
		System.out.println("[" + name + "] dropped " + item + " at " + location);
		return new Item(location, item);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		System.out.println("[" + name + "] spawned " + type + " at " + location);
		return new Firework(location);
	}
}
