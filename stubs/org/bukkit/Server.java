// Stand-in for the Bukkit server: loads the plugin named in plugin.yml and plays the host's part from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.advancement.Advancement;
import org.bukkit.block.Biome;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Wolf;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final List<Player> players = new ArrayList<>();
	private final List<World> worlds = List.of(new World("world", World.Environment.NORMAL, Biome.PLAINS),
			new World("world_nether", World.Environment.NETHER, Biome.NETHER_WASTES),
			new World("world_the_end", World.Environment.THE_END, Biome.THE_END));
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> System.out.println("[console] " + ChatColor.stripColor(message));
	private final JavaPlugin plugin;

	/** Loads the plugin that plugin.yml names, with its data folder under root/plugins, and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File root) throws Exception {
		// Each new Server replaces the one the facade calls; Bukkit's setServer refuses a second
		// server with UnsupportedOperationException.
		Bukkit.server = this;
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		declared.forEach((name, values) -> commands.put(name, new Command(values.get("usage"))));
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(root, "plugins/" + name));
		plugin.onEnable();
		System.out.println("Enabled " + name + " " + description.get("version"));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.console(line);
		}
		server.plugin.onDisable();
	}

	public JavaPlugin getPlugin() { return plugin; }
	/**
	 * Hands out the live list that join and quit change; Bukkit returns an unmodifiable view.
	 */
	public List<Player> getOnlinePlayers() { return players; }
	public List<World> getWorlds() { return worlds; }
	public List<BukkitRunnable> getTasks() { return tasks; }
	public PluginManager getPluginManager() { return pluginManager; }
	public CommandSender getConsoleSender() { return console; }
	public Command getCommand(String name) { return commands.get(name); }

	private Location spawn() { return new Location(worlds.get(0), 0.5, World.GROUND + 1, 0.5); }

	public World getWorld(String name) {
		// An unknown name throws NoSuchElementException here; Bukkit's getWorld returns null.
		return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElseThrow();
	}

	public Player getPlayerExact(String name) {
		return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		// An unknown command is only printed and still returns true; Bukkit's dispatchCommand
		// returns false when no command matches.
		if (command == null) {
			System.out.println("[server] ran /" + commandLine);
			return true;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			System.out.println("Error running /" + commandLine + ": " + e);
			e.printStackTrace();
		}
		return true;
	}

	/** Runs the scheduler for the given number of ticks. */
	public void tick(long ticks) {
		// Bukkit's Server has no such method; each tick runs every due task over a copy of the
		// list, skipping tasks removed earlier in that same tick.
		for (long i = 0; i < ticks; i++) {
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				if (tasks.contains(task) && task.due()) {
					try {
						task.run();
					} catch (RuntimeException e) {
						System.out.println("Error in a task: " + e);
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** Does the host's part for one console line; see the README for the verbs. */
	public void console(String line) {
		// Bukkit's Server has no such method; for most verbs the second word names the player, and
		// a name not online gives null, so those verbs end in an exception that is printed below.
		String[] w = line.split(" ", -1);
		try {
			Player p = w.length > 1 ? getPlayerExact(w[1]) : null;
			if (line.isEmpty()) {
				return;
			} else if (w[0].startsWith("/")) {
				dispatchCommand(console, line.substring(1));
			} else if (w.length > 1 && w[1].startsWith("/")) {
				dispatchCommand(getPlayerExact(w[0]), line.substring(w[0].length() + 2));
			} else if (w[0].equals("join")) {
				players.add(new Player(this, w[1], spawn()));
				System.out.println(w[1] + " joined");
			} else if (w[0].equals("quit")) {
				players.remove(p);
				System.out.println(w[1] + " left");
			} else if (w[0].equals("op")) {
				p.setOp(true);
				System.out.println(w[1] + " is an operator");
			} else if (w[0].equals("tab")) {
				Command command = commands.get(w[2]);
				System.out.println("[tab] " + command.getTabCompleter().onTabComplete(p, command, w[2], Arrays.copyOfRange(w, 3, w.length)));
			} else if (w[0].equals("hit")) {
				Entity by = w.length < 4 ? p : w[3].equals("arrow") ? new Projectile(p.getLocation(), p) : new Wolf(p.getLocation(), p);
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(by, getPlayerExact(w[2]));
				pluginManager.callEvent(event);
				System.out.println(event.isCancelled() ? "hit cancelled" : "hit went through");
			} else if (w[0].equals("click")) {
				pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
			} else if (w[0].equals("drop")) {
				ItemStack hand = p.getInventory().getItemInMainHand();
				PlayerDropItemEvent event = new PlayerDropItemEvent(p, new Item(p.getLocation(), Objects.requireNonNull(hand, "empty hand")));
				pluginManager.callEvent(event);
				if (event.isCancelled()) {
					System.out.println("drop cancelled");
				} else {
					p.getInventory().setItem(0, null);
					p.getWorld().dropItemNaturally(p.getLocation(), hand);
				}
			} else if (w[0].equals("die")) {
				List<ItemStack> drops = new ArrayList<>(Arrays.asList(p.getInventory().getContents()));
				drops.removeIf(item -> item == null);
				pluginManager.callEvent(new PlayerDeathEvent(p, drops));
				p.getInventory().clear();
				drops.forEach(item -> p.getWorld().dropItemNaturally(p.getLocation(), item));
			} else if (w[0].equals("respawn")) {
				pluginManager.callEvent(new PlayerRespawnEvent(p));
				p.teleport(p.getBedSpawnLocation() != null ? p.getBedSpawnLocation() : spawn());
			} else if (w[0].equals("advance")) {
				pluginManager.callEvent(new PlayerAdvancementDoneEvent(p, new Advancement(new NamespacedKey("minecraft", w[2]))));
			} else if (w[0].equals("tp")) {
				p.teleport(new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
			} else if (w[0].equals("give")) {
				p.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			} else if (w[0].equals("inv")) {
				ItemStack[] slots = p.getInventory().getContents();
				for (int i = 0; i < slots.length; i++) {
					if (slots[i] != null) {
						System.out.println("slot " + i + ": " + slots[i]);
					}
				}
			} else if (w[0].equals("block")) {
				System.out.println(getWorld(w[1]).getType(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])));
			} else if (w[0].equals("biome")) {
				getWorld(w[1]).setBiome(Biome.valueOf(w[2].toUpperCase()));
			} else if (w[0].equals("wait")) {
				tick(20 * Long.parseLong(w[1]));
			} else {
				System.out.println("Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			System.out.println("Could not do \"" + line + "\": " + e);
		}
	}
}
