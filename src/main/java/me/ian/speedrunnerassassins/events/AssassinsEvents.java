/*
 * Enforces kill contracts while a game runs, with killList in plugin.game mapping each hunter's
 * name to their target's name. Player, projectile and tamed-wolf damage is limited to a player's
 * own target or own assassin. Right-clicking a tracking compass retargets it, and a combat-tagged
 * target's death rewards the hunter. Tracking compasses are kept through death and respawn and
 * cannot be dropped. A dragon kill ends the game with statistics and fireworks.
 */
package me.ian.speedrunnerassassins.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.ian.speedrunnerassassins.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class AssassinsEvents implements Listener {
	private Main plugin;
	
	public AssassinsEvents(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Tracking compasses taken out of a player's death drops, keyed by name; filled in onDeath and
	 * emptied in onPlayerRespawn, so an entry lives only from death to respawn.
	 */
	private HashMap<String, ArrayList<ItemStack>> playerItems = new HashMap<String, ArrayList<ItemStack>>();
	
	@EventHandler
	public void onPvp(EntityDamageByEntityEvent event) {
		if(!plugin.game.started) {return;}
		if(!(event.getEntity() instanceof Player)) {return;}
        // Damage in the End is never restricted, so anyone may hit anyone there.
        if(event.getEntity().getWorld().getEnvironment() == World.Environment.THE_END) {return;}
		// Damage from mobs or other sources falls through untouched.
		if((event.getDamager() instanceof Player || event.getDamager() instanceof Projectile || event.getDamager() instanceof Wolf)) {
			Player target = (Player) event.getEntity();
			Player dmger = null;
			boolean isWolf = false;
			if(event.getDamager() instanceof Player) {dmger = (Player) event.getDamager();}
			if(event.getDamager() instanceof Projectile) {
				Projectile proj = (Projectile) event.getDamager();
				// A projectile from a non-player shooter, such as a skeleton arrow, is left alone.
				if(!(proj.getShooter() instanceof Player)) {return;}
				dmger = (Player) proj.getShooter();
			}
			if(event.getDamager() instanceof Wolf) {
				Wolf wolf = (Wolf) event.getDamager();
				// Untamed wolves are not contract players' pets, so their damage passes unchanged.
				if(!wolf.isTamed()) {return;}
				// A wolf whose owner is offline has no online player to tie to a contract, so its
				// damage is cancelled.
				if(!(wolf.getOwner() instanceof Player)) {event.setCancelled(true); return;}
				dmger = (Player) wolf.getOwner();
				isWolf = true;
			}
			// A hunter hitting their own target is allowed, and the target is tagged so a later
			// death counts as a kill.
			if(plugin.game.killList.containsKey(dmger.getName())) {
				if(target.getName().equals(plugin.game.killList.get(dmger.getName()))) {
					plugin.game.tagPlayer(target);
					return;
				}
			}
			
			// Don't trigger if player attacks assassin
			if(plugin.game.killList.containsKey(target.getName())) {
				if(dmger.getName().equals(plugin.game.killList.get(target.getName()))) {
					return;
				}
			}

			// If player is attacking someone other than their target or assassin
			if(isWolf) {
				dmger.sendMessage(ChatColor.RED + "Your wolf cannot attack " + target.getName() + " because they are not your target nor your assassin!");
			}
			else {
				dmger.sendMessage(ChatColor.RED + "You cannot attack " + target.getName() + " because they are not your target nor your assassin!");
			}
			// Reached only when the victim is neither the damager's target nor their assassin.
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			ItemStack item = p.getInventory().getItemInMainHand();
			if(item != null) {
				if(item.getType() == Material.COMPASS) {
					if(item.getItemMeta() != null) {
						if(item.getItemMeta().getDisplayName() != null) {
							if(item.getItemMeta().getDisplayName().contains("Target:")) {
								if(item.getItemMeta().hasLore()) {
									// Stores the next allowed click time as now plus 200 ms: a
									// click at 1000 stores 1200, so a click at 1150 is ignored.
									// The cooldown is set before the started check, so error
									// messages are rate limited too.
									if(plugin.game.cooldown.containsKey(p.getName()) && plugin.game.cooldown.get(p.getName()) > System.currentTimeMillis()) return;
				                    plugin.game.cooldown.put(p.getName(), System.currentTimeMillis() + 200);
				                    if(!plugin.game.started) {
										p.sendMessage(ChatColor.RED + "The game has not started yet!");
										return;
									}
									// A hunter's value becomes null after a kill (see onDeath)
									// until contracts are given out again.
									if(plugin.game.killList.get(p.getName()) == null) {
										p.sendMessage(ChatColor.RED + "You do not currently have a target. Wait for the kill contracts to be updated!");
										return;
									}
				                    if(plugin.getServer().getPlayerExact(plugin.game.killList.get(p.getName())) == null) {
										p.sendMessage(ChatColor.RED + "Your target is not currently online");
										return;
				                    }
									Player target = plugin.getServer().getPlayerExact(plugin.game.killList.get(p.getName()));
				                    if(target != null) {
				                    	// Pitch 2^(20/24) equals 2^(10/12), ten semitones above
				                    	// the normal pitch of 1.0.
				                    	p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, (float) Math.pow(2, 20.0 / 24));
				                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6[&dSpeedrunnerAssassins&6] &fTracking &b" + target.getName()));
				                        
				                        // When the target is in another dimension the compass gets
				                        // null instead of the target.
				                        if(p.getWorld().getEnvironment() == target.getWorld().getEnvironment()) {
				                        	plugin.game.setTarget(p, target);
				                        }
				                        else {
				                            plugin.game.setTarget(p, null);
				                        }
				                    }
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		if(!plugin.game.started) {return;}
		if(!(event.getEntity() instanceof Player)) {return;}

		Player p = event.getEntity();
		
		ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		// Tracking compasses are pulled from the drops so they are not left on the ground and can
		// be given back on respawn.
		for(ItemStack item : event.getDrops()) {
			if(item.getItemMeta().getDisplayName().contains("Target:")) {
				if(item.getItemMeta().hasLore()) {
					items.add(item);
				}
			}
		}
		event.getDrops().removeAll(items);
		playerItems.put(p.getName(), items);
		
		// Dont trigger function if player isn't someone's target
		if(!plugin.game.killList.containsValue(p.getName())) {return;}
		
		// Get the player whose target is this player
		Player hunter = null;
		// If several keys map to this player, the last one found wins; an offline hunter gives
		// null and ends the handler below.
		for(String key : plugin.game.killList.keySet()) {
			if(p.getName().equals(plugin.game.killList.get(key))) {
				hunter = plugin.getServer().getPlayerExact(key);
			}
		}
		if(hunter == null) return;
		
		// A death counts only if the victim's name is in combatTag; otherwise the hunter gets no
		// point and the contract stays.
		if(plugin.game.combatTag.containsKey(p.getName())) {
			if(plugin.game.score.containsKey(hunter.getName())) {
				plugin.game.score.replace(hunter.getName(), plugin.game.score.get(hunter.getName()) + 1);
			}
			else {
				plugin.game.score.put(hunter.getName(), 1);
			}
			// The key is kept with a null value, so the hunter still appears in killList but has
			// no target.
			plugin.game.killList.replace(hunter.getName(), null);
			Bukkit.broadcastMessage(plugin.game.colorCodes("&b" + hunter.getName() + " has killed their target. They now have &6&l" + plugin.game.score.get(hunter.getName()) + " &bpoints!"));
			List<ItemStack> rewards = new ArrayList<ItemStack>();
			if(plugin.game.score.get(hunter.getName()) < 1) {
				System.out.println("[SpeedrunnerAssassins] Error: plugin.game.score for player " + hunter.getName() + " returns 0. Report this bug to the plugin author.");
				return;
			}
			// Rewards follow the hunter's new score: first kill gives iron, second blaze rods,
			// third arrows and golden apples, and fourth a strength potion and diamonds. Fifth and
			// later kills give diamonds and experience bottles. Bread is added in every case.
			switch(plugin.game.score.get(hunter.getName())) {
				case 1:
					rewards.add(new ItemStack(Material.IRON_INGOT, 10));
					break;
				case 2:
					rewards.add(new ItemStack(Material.BLAZE_ROD, 3));
					break;
				case 3:
					rewards.add(new ItemStack(Material.ARROW, 64));
					rewards.add(new ItemStack(Material.GOLDEN_APPLE, 5));
					break;
				case 4:
					ItemStack item = new ItemStack(Material.POTION);
					PotionMeta meta = (PotionMeta) item.getItemMeta();
					meta.setDisplayName(ChatColor.RESET + "Potion of Strength");
					meta.setColor(Color.MAROON);
					meta.addCustomEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 600, 0), true);
					item.setItemMeta(meta);
					rewards.add(item);
					rewards.add(new ItemStack(Material.DIAMOND, 5));
					break;
				default:
					rewards.add(new ItemStack(Material.DIAMOND, 10));
					rewards.add(new ItemStack(Material.EXPERIENCE_BOTTLE, 32));
					break;
			}
			rewards.add(new ItemStack(Material.BREAD, 8));
			for(ItemStack item : rewards) {
				// Rewards drop at the victim's death spot, not at the hunter.
				hunter.getWorld().dropItemNaturally(p.getLocation(), item);
			}
		}
	}
	
	@EventHandler
	public void onWin(PlayerAdvancementDoneEvent event) {
		if(!plugin.game.started) {return;}
		NamespacedKey key = event.getAdvancement().getKey();
		if(key.getNamespace().equals("minecraft")) {
			// Any player's dragon-kill advancement ends the game for everyone.
			if(key.getKey().equals("end/kill_dragon")) {
				plugin.game.started = false;
				for(Player p : plugin.getServer().getOnlinePlayers()) {
					p.playSound(p.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1, 1);
					p.sendTitle("" +ChatColor.BOLD + ChatColor.GREEN + "Game Over!", ChatColor.translateAlternateColorCodes('&', "&l&a" + event.getPlayer().getName() + "&r has killed the Ender Dragon!"), 5, 40, 5);
					p.sendMessage(ChatColor.LIGHT_PURPLE + "~~~~~~~~~~~~~~~~~~~~~~~~~");
					p.sendMessage(plugin.game.colorCodes("&6&lGame Statistics"));
					p.sendMessage("");
					p.sendMessage(plugin.game.colorCodes("&6&lWinner: &r" + event.getPlayer().getName()));
					p.sendMessage("");
					p.sendMessage(plugin.game.colorCodes("&6&lTop Killers:"));
					// Walks scores from highestScore() down to 0 and prints every player holding
					// each value. This gives descending order, with ties in map order.
					for(int i = plugin.game.highestScore(); i >= 0; i--) {
						for(String s : plugin.game.score.keySet()) {
							if(plugin.game.score.get(s) == i) {
								p.sendMessage(plugin.game.colorCodes("&6" + s + " - &r" + plugin.game.score.get(s)));
							}
						}
					}
					if(plugin.game.score.containsKey(p.getName())) {
						p.sendMessage("");
						p.sendMessage(plugin.game.colorCodes("&6Your Score - &r" + plugin.game.score.get(p.getName())));
					}
					p.sendMessage(ChatColor.LIGHT_PURPLE + "~~~~~~~~~~~~~~~~~~~~~~~~~");
					
					// One task per online player: it first runs after 1 tick and then every 5
					// ticks. Counts 0 to 9 each launch a firework, and the eleventh run cancels
					// the task.
					new BukkitRunnable() {
						int count = 0;
						public void run() {
							if(count >= 10) {
								cancel();
								return;
							}
							Firework fw = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
							FireworkMeta fwm = fw.getFireworkMeta();
							Random r = new Random();
							FireworkEffect.Type type = FireworkEffect.Type.BURST;
							// nextInt(17) yields 0 to 16, matching getColor's cases.
							FireworkEffect effect = FireworkEffect.builder().flicker(r.nextBoolean()).withColor(getColor(r.nextInt(17))).withFade(getColor(r.nextInt(17))).with(type).trail(r.nextBoolean()).build();
							fwm.addEffect(effect);
							// Flight power is 1 or 2.
							fwm.setPower(r.nextInt(2) + 1);
							fw.setFireworkMeta(fwm);
							count++;
						}
					}.runTaskTimer(plugin, 1, 5);
				}
				
			}
		}
	}

	/**
	 * Maps 0 to 16 onto seventeen named colors for random firework effects.
	 */
	private Color getColor(int i) {
		switch (i) {
		case 0:
			return Color.AQUA;
		case 1:
			return Color.BLACK;
		case 2:
			return Color.BLUE;
		case 3:
			return Color.FUCHSIA;
		case 4:
			return Color.GRAY;
		case 5:
			return Color.GREEN;
		case 6:
			return Color.LIME;
		case 7:
			return Color.MAROON;
		case 8:
			return Color.NAVY;
		case 9:
			return Color.OLIVE;
		case 10:
			return Color.ORANGE;
		case 11:
			return Color.PURPLE;
		case 12:
			return Color.RED;
		case 13:
			return Color.SILVER;
		case 14:
			return Color.TEAL;
		case 15:
			return Color.WHITE;
		case 16:
			return Color.YELLOW;
		}
		System.out.println("Error: AssassinsEvents.getColor returns null");
		return null;
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		if(!playerItems.containsKey(event.getPlayer().getName())) {return;}
		
		// Compasses are given back only while the game still runs; the entry is removed either
		// way.
		if(plugin.game.started) {
			playerItems.get(event.getPlayer().getName()).stream().forEach(item -> event.getPlayer().getInventory().addItem(item));
		}
		playerItems.remove(event.getPlayer().getName());
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		if(!plugin.game.started)
			return;
		// Stops a tracking compass (name containing "Target:" with lore) from being thrown out
		// while the game runs.
		if(event.getItemDrop().getItemStack().getItemMeta().getDisplayName().contains("Target:")) {
			if(event.getItemDrop().getItemStack().getItemMeta().hasLore()) {
				event.setCancelled(true);
			}
		}
	}
}
