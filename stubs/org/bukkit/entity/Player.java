// Stand-in for Bukkit's Player: keeps its state in fields and prints what it receives.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender, AnimalTamer {
	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<PotionEffect> effects = new ArrayList<>();
	private boolean op;
	private Location bedSpawn;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private float exhaustion;
	private int totalExperience;
	private int remainingAir = 300;

	public Player(Server server, String name, Location location) {
		super(location);
		this.server = server;
		this.name = name;
	}

	public class Spigot {
		public void sendMessage(ChatMessageType type, BaseComponent... components) {
			receive(type.name().toLowerCase().replace('_', ' ') + ": " + BaseComponent.toPlainText(components));
		}
	}

	private void receive(String text) { System.out.println("[" + name + "] " + ChatColor.stripColor(text)); }

	public Spigot spigot() { return new Spigot(); }
	public Server getServer() { return server; }
	public String getName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public PlayerInventory getInventory() { return inventory; }
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }
	public void removePotionEffect(PotionEffectType type) { effects.removeIf(e -> e.getType() == type); }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	/**
	 * No range check; Bukkit's setHealth throws IllegalArgumentException below zero or above the
	 * maximum health.
	 */
	public void setHealth(double health) { this.health = health; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public void setExhaustion(float exhaustion) { this.exhaustion = exhaustion; }
	public void setTotalExperience(int totalExperience) { this.totalExperience = totalExperience; }
	public void setRemainingAir(int remainingAir) { this.remainingAir = remainingAir; }
	public Location getBedSpawnLocation() { return bedSpawn == null ? null : bedSpawn.clone(); }
	/**
	 * The force flag is ignored and a null location throws, whereas Bukkit clears the bed spawn
	 * when given null.
	 */
	public void setBedSpawnLocation(Location location, boolean force) { bedSpawn = location.clone(); }

	@Override public void sendMessage(String message) { receive(message); }
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { receive("title: " + title + " / " + subtitle); }
	public void playSound(Location location, Sound sound, float volume, float pitch) { receive("sound " + sound); }

	@Override public boolean teleport(Location to) {
		receive("teleported to " + to);
		return super.teleport(to);
	}
}
