/*
 * Runs one round of an assassin-style game: it optionally resets and scatters the online players,
 * gives each a kill contract, and every 600 seconds clears and redeals all contracts. Contracts
 * live in killList, keyed by hunter name, and are shown on a named compass that points at a
 * lodestone block placed under the target. setTarget refreshes that compass and shows the distance
 * in the action bar. Combat tags are per-player second counters, each run down by its own
 * one-second timer, and highestScore reads the best value from score.
 */
package me.ian.speedrunnerassassins.game;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.ian.speedrunnerassassins.Main;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class Game {

    private Main plugin;

    public Game(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Maps each hunter's name to the name of the player they must kill; setHitList fills it one
     * hunter at a time.
     */
    public Map<String, String> killList = new HashMap<>();
    /**
     * Points per player name; startGame sets every online player to 0.
     */
    public Map<String, Integer> score = new HashMap<>();

    public boolean started = false;
    Random r = new Random();
    /**
     * Seconds of combat tag left per player name, set to 15 by tagPlayer and run down by
     * countdown.
     */
    public Map<String, Integer> combatTag = new HashMap<>();
    public Map<String, Long> cooldown = new HashMap<>();
    /**
     * Biomes the spawn search in teleportPlayers tries to avoid.
     */
    public Set<Biome> blacklistedBiomes = EnumSet.noneOf(Biome.class);

    /**
     * started is set before the contract loop because setHitList returns at once while it is
     * false. With reset false, players keep their position, inventory and state, and only
     * contracts and scores restart.
     */
    public void startGame(boolean reset){
        started = true;
        killList.clear();
        score.clear();
        if(reset) {
            // Random offset in [-2000, 1999], added to both x and z of every spawn, so the spread
            // sits somewhere different each reset.
            int add = r.nextInt(4000) - 2000;
            teleportPlayers(add);
            Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), "advancement revoke @a everything");
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.getInventory().clear();
                p.setGameMode(GameMode.SURVIVAL);
                for (PotionEffect effect : p.getActivePotionEffects()) {
                    p.removePotionEffect(effect.getType());
                }
                p.setHealth(20.0);
                p.setFoodLevel(20);
                p.setExhaustion(0f);
                p.setTotalExperience(0);
                p.setRemainingAir(300);
                p.getWorld().setTime(0);
                p.getWorld().setDifficulty(Difficulty.NORMAL);
            }
        }

        // Contracts are dealt in online order, so each call to setHitList sees the entries made
        // for earlier players in this loop.
        for(Player p : Bukkit.getOnlinePlayers()){
            score.put(p.getName(), 0);
            p.sendTitle(colorCodes("&a&lGame Started!"), colorCodes("&2Good Luck!"), 30, 60, 40);
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f,1.0f);
            setHitList(p);
        }
        // Each call starts a new repeating timer; it ends only when started is false on one of its
        // ticks.
        startContractTimer();
    }

    /**
     * The first player spawns near the offset, and each later player gets a grid point whose
     * nearest existing spawn is 500 to 1000 blocks away. The y coordinate is one above the highest
     * block, and that vertical gap also counts in the distances.
     */
    private void teleportPlayers(int add){
        List<Location> locs = new ArrayList<>();
        int i = 0;
        for(Player p : Bukkit.getOnlinePlayers()) {
            int count = 0;
            Location loc;
            do {
                if(!locs.isEmpty()) {
                    double dist;
                    do {
                        dist = 100000;
                        // Grid example with 4 players online: nextInt(4)*500 gives 0, 500, 1000 or
                        // 1500, and subtracting 1000 gives -1000, -500, 0 or 500 before add, on
                        // each axis. The world is taken from the previous spawn.
                        loc = new Location(locs.get(i - 1).getWorld(), (r.nextInt(Bukkit.getOnlinePlayers().size()) * 500) - ((Bukkit.getOnlinePlayers().size() * 500)/2) + add, 0, (r.nextInt(Bukkit.getOnlinePlayers().size()) * 500) - ((Bukkit.getOnlinePlayers().size() * 500)/2) + add);
                        loc.setY(loc.getWorld().getHighestBlockYAt(loc) + 1);
                        for (Location l : locs) {
                            if (loc.distance(l) < dist) {
                                dist = loc.distance(l);
                            }
                        }
                    } while (dist < 500 || dist > 1000);
                } else {
                    // The first spawn is within about 250 blocks of the offset in the first loaded
                    // world, from -250.5 to 249.5 plus add on each axis, so the grid reaches it.
                    loc = new Location(Bukkit.getWorlds().get(0), r.nextInt(501) - 250.5 + add, 0, r.nextInt(501) - 250.5 + add);
                    loc.setY(loc.getWorld().getHighestBlockYAt(loc) + 1);
                }
                // count runs from 0, so this message is printed on the 21st attempt, which is also
                // the last.
                if (count >= 20) {
                    System.out.println("Could not find suitable spawn biome for " + p.getName() + ". Sending them to potentially blacklisted biome.");
                }
                count++;
            } while(isBlacklistedBiome(loc.getWorld().getBiome(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())) && count <= 20);
            locs.add(loc);
            p.teleport(locs.get(i));
            // The second argument forces the spawn point even without a bed, so a player who dies
            // respawns at their starting spot.
            p.setBedSpawnLocation(p.getLocation(), true);
            i++;
            if(p.getBedSpawnLocation() == null){
                System.out.println("ERROR: Could not save spawnpoint for " + p.getName());
            }
        }
    }

    /**
     * Candidates are every other online player, minus anyone who already hunts p and anyone who is
     * already someone's target. The pick then either takes the last candidate or a random one.
     */
    private void setHitList(Player p) {
        if (!started) {
            return;
        }
        if (Bukkit.getOnlinePlayers().size() < 3) {
            p.sendMessage(this.colorCodes("&cUnable to update compass because there are less than 3 players online!"));
            return;
        }
        List<String> players = new ArrayList<>();
        for (Player online : Bukkit.getOnlinePlayers()) {
            String s = online.getName();
            players.add(s);
            // The player's own name is compared with == on the two strings, then removed so no one
            // draws themselves.
            if (s == p.getName()) {
                players.remove(s);
                continue;
            }
            if (!killList.isEmpty()) {
                // Drops a player whose contract is already on p, so two players are not assigned
                // to each other.
                if (killList.containsKey(s) && killList.get(s) == p.getName()) {
                    players.remove(s);
                }
                // Removes anyone who already appears as a target, so each player is hunted by at
                // most one other while names remain.
                for (String key : killList.keySet()) {
                    if (killList.get(key) == s) {
                        players.remove(s);
                    }
                }
            }
        }
        // Example: with 5 online and 2 contracts already dealt, 5 - 2 = 3, so the last remaining
        // candidate is taken instead of a random one.
        if ((Bukkit.getOnlinePlayers().size() - killList.size() <= 3) && !killList.isEmpty()) {
            killList.put(p.getName(), players.get(players.size() -1));
        }
        else {
            killList.put(p.getName(), players.get(r.nextInt(players.size())));
        }
        p.sendMessage(ChatColor.GREEN + "Your kill contract has been updated.");
        setTarget(p, p.getServer().getPlayerExact(killList.get(p.getName())));
    }

    /**
     * Runs every 20 ticks, about once per second, starting at once, so a round lasts 600 seconds.
     */
    private void startContractTimer(){
        new BukkitRunnable() {
            int timeleft = 600;
            String color;
            public void run() {
                color = null;
                if (!started) {
                    cancel();
                }
                // Messages go out at 60 and 30 seconds left and on each of the last 10. From 5
                // down the number is shown in red.
                if (timeleft == 60) {
                    color = "&2";
                }
                if (timeleft == 30) {
                    color = "&e";
                }
                if (timeleft <= 10) {
                    color = "&5";
                }
                if (timeleft <= 5) {
                    color = "&c";
                }
                if (color != null) {
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        p.sendMessage(colorCodes("&dKill contracts will update in "+ color + timeleft + "&ds"));
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 1.0f, 1.0f);
                    }
                }
                // Clearing first lets every player be dealt a new contract from an empty list; the
                // counter then restarts at 600 without counting down on this tick.
                if (timeleft <= 0) {
                    killList.clear();
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        setHitList(p);
                    }
                    timeleft = 600;
                    return;
                }
                --timeleft;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Updates the first compass named "Target:" with lore in p's inventory, or gives a new compass
     * if none matches. The distance goes to the action bar.
     */
    public void setTarget(Player p, Player target){
        for (ItemStack item : p.getInventory().getContents()) {
            if (item == null) {
                continue;
            }
            if (!item.hasItemMeta() || !item.getType().equals(Material.COMPASS) || !killList.containsKey(p.getName()) || !item.getItemMeta().getDisplayName().contains("Target:") || !item.getItemMeta().hasLore()) {
                continue;
            }
            // A compass whose name lacks the current target's name is rebuilt for the new target,
            // and its old lodestone is turned into bedrock.
            if (killList.get(p.getName()) != null && !item.getItemMeta().getDisplayName().contains(killList.get(p.getName()))) {
                setBedrock((CompassMeta) item.getItemMeta());
                item.setItemMeta(getItem(p, target).getItemMeta());
            }
            String s;
            // Without exact-distance, a target in another dimension or offline shows ">3000"; with
            // it, such a target shows "null".
            if (!plugin.getConfig().getBoolean("exact-distance")) {
                s = ">3000";
            }
            else {
                s = "null";
            }
            if (target != null) {
                if (p.getWorld().getEnvironment() == target.getWorld().getEnvironment()) {
                    int dist = (int) p.getLocation().distance(target.getLocation());
                    // The thresholds run from largest to smallest, so the last one that matches
                    // wins. For example, 250 blocks passes <3000 through <300 and ends as "<300".
                    if (dist < 3000) {
                        s = "<3000";
                    }
                    if (dist < 2000) {
                        s = "<2000";
                    }
                    if (dist < 1000) {
                        s = "<1000";
                    }
                    if (dist < 500) {
                        s = "<500";
                    }
                    if (dist < 400) {
                        s = "<400";
                    }
                    if (dist < 300) {
                        s = "<300";
                    }
                    if (dist < 200) {
                        s = "<200";
                    }
                    if (dist < 100) {
                        s = "<100";
                    }
                    if (plugin.getConfig().getBoolean("exact-distance")) {
                        s = String.valueOf(dist);
                    }
                    // The compass is rebuilt so its lodestone follows the target's current
                    // position. Its old lodestone is turned into bedrock first.
                    setBedrock((CompassMeta) item.getItemMeta());
                    item.setItemMeta(getItem(p, target).getItemMeta());
                }
            }
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(colorCodes("&6Distance: &r" + s)));
            // Only the first matching compass is updated.
            return;
        }
        // Reached only when no compass matched, for example after the player lost theirs.
        p.getInventory().addItem(getItem(p, p.getServer().getPlayerExact(killList.get(p.getName()))));
    }

    /**
     * Builds a fresh compass named after p's current contract, with one line of lore. When the
     * target is in the same kind of world, the compass is bound to a new lodestone placed under
     * the target.
     */
    private ItemStack getItem(Player p, Player target) {
        ItemStack compass = new ItemStack(Material.COMPASS);
        ItemMeta meta =  compass.getItemMeta();
        List<String> lore = new ArrayList<>();
        if (killList.containsKey(p.getName())) {
            meta.setDisplayName(colorCodes("&7Target: &c&l" + killList.get(p.getName())));
        }
        else {
            meta.setDisplayName(colorCodes("&7Target: &c&lnull"));
        }
        lore.add(colorCodes("&7&o(Right Click) &r&aUpdate Compass and get Distance"));
        meta.setLore(lore);
        CompassMeta compassMeta = null;
        if (meta instanceof CompassMeta) {
            compassMeta = (CompassMeta)meta;
        }
        if (compassMeta != null) {
            // Tracking is on, so the compass points only while a lodestone block stands at the
            // stored spot; this is why a block is placed there.
            compassMeta.setLodestoneTracked(true);
            if (target != null) {
                if (p.getWorld().getEnvironment() == target.getWorld().getEnvironment()) {
                    // The compass points at a lodestone placed at y=0 below the target
                    setBedrock(compassMeta);
                    Location loc = target.getLocation();
                    loc.setY(0);
                    target.getWorld().getBlockAt(loc).setType(Material.LODESTONE);
                    compassMeta.setLodestone(loc);
                }
            }
        }
        compass.setItemMeta(compassMeta);
        return compass;
    }

    /**
     * Changes the block only if it is still a lodestone, so a spot that was already replaced or
     * mined is left as it is.
     */
    public void setBedrock(CompassMeta compassMeta) {
        if (compassMeta.getLodestone() != null) {
            if (compassMeta.getLodestone().getBlock().getType() == Material.LODESTONE) {
                compassMeta.getLodestone().getBlock().setType(Material.BEDROCK);
            }
        }
    }

    /**
     * Only the first tag starts a countdown timer; later hits reset the counter to 15 and let that
     * same timer keep going.
     */
    public void tagPlayer(Player p){
        if(!combatTag.containsKey(p.getName())){
            p.sendMessage(ChatColor.RED + "You have been combat tagged! If you die within the next 15 seconds, your hunter will get kill credit!");
        }
        if(combatTag.containsKey(p.getName())){
            combatTag.replace(p.getName(), 15);
        } else {
            combatTag.put(p.getName(), 15);
            countdown(p);
        }
    }

    /**
     * Starts a one-second timer for a newly tagged player. The timer counts the tag down, removes
     * it after it reaches 0 and then stops.
     */
    public void countdown(Player p){
        new BukkitRunnable() {
            @Override
            public void run() {
                // Starting from 15, the first run happens at once and lowers it to 14. It reaches
                // 0 on the 15th run, and the entry is removed and the timer stopped one second
                // later.
                if(started && combatTag.containsKey(p.getName())){
                    if(combatTag.get(p.getName()) <= 0){
                        combatTag.remove(p.getName());
                        cancel();
                    } else {
                        combatTag.replace(p.getName(), combatTag.get(p.getName()) - 1);
                    }
                }
            }
        }.runTaskTimer(plugin, 0, 1 * 20);
    }

    /**
     * A name's place is 1 plus the number of other names with a strictly higher score, and the
     * first name found with place 1 is returned. Example: {a:2, b:5} gives a place 2 and b place
     * 1, so the result is 5. Tied leaders all have place 1.
     */
    public int highestScore(){
        for(String names : score.keySet()){
            int place = 1;
            for(String names2 : score.keySet()){
                if (names != names2) {
                    if (score.get(names) < score.get(names2)) {
                        place = place + 1;
                    }
                }
            }
            if(place == 1){
                return score.get(names);
            }
        }
        // Reached only when score is empty.
        return 100;
    }

    private boolean isBlacklistedBiome(Biome biome) {
        return blacklistedBiomes.contains(biome);
    }

    /**
     * Turns '&' color and format codes into chat formatting, for example "&a" into green.
     */
    public String colorCodes(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
