/*
 * Starts the plugin. It creates the shared Game, writes the default config, and registers the
 * assassins command, its tab completer and the event listener. It then loads blacklisted biomes
 * from the config into the game.
 */
package me.ian.speedrunnerassassins;

import java.util.List;

import me.ian.speedrunnerassassins.commands.AssassinsCommand;
import me.ian.speedrunnerassassins.commands.AssassinsTab;
import me.ian.speedrunnerassassins.events.AssassinsEvents;
import me.ian.speedrunnerassassins.game.Game;

import org.bukkit.block.Biome;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public Game game;

    @Override
    public void onEnable() {
        // Created first so plugin.game is set before the command or listener that read it can run.
        game = new Game(this);

        saveDefaultConfig();

        getCommand("assassins").setExecutor(new AssassinsCommand(this));
        getCommand("assassins").setTabCompleter(new AssassinsTab());
        getServer().getPluginManager().registerEvents(new AssassinsEvents(this), this);

        List<String> biomes = getConfig().getStringList("blacklisted-biomes");
        for (String biome : biomes) {
            try {
                // Names are upper-cased to match enum constants, so "desert" becomes Biome.DESERT;
                // an unknown name throws, is logged and is skipped.
                game.blacklistedBiomes.add(Biome.valueOf(biome.toUpperCase()));
            } catch (IllegalArgumentException ex) {
                getLogger().info("Invalid biome \"" + biome + "\"");
            }
        }
    }

    @Override
    public void onDisable() {}
}
