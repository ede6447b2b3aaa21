/*
 * Handles /assassins for players only. "start" refuses while a game runs or with fewer than three
 * players online, then starts the game with an optional true/false flag. "end" is for ops only: it
 * clears the started flag and passes the meta of each tracking compass held by a killList player
 * to setBedrock. It then broadcasts who ended the game. Any other subcommand is silently accepted.
 */
package me.ian.speedrunnerassassins.commands;

import me.ian.speedrunnerassassins.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;

public class AssassinsCommand implements CommandExecutor {
	private Main plugin;
	
	public AssassinsCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(label.equalsIgnoreCase("assassins")) {
			if(!(sender instanceof Player)) {
				sender.sendMessage("Console cannot run this command");
				return true;
			}
			Player p = (Player) sender;
			
			if(args.length == 0) {
				p.sendMessage(ChatColor.RED + "Usage: /assassins start");
				return true;
			}

			if(args[0].equalsIgnoreCase("start")) {
				if(plugin.game.started) {
					p.sendMessage(ChatColor.RED + "Game has already started!");
					return true;
				}
				if(Bukkit.getOnlinePlayers().size() < 3) {
					p.sendMessage(ChatColor.RED + "You need at least 3 players to start the game!");
					return true;
				}
				// args.length == 1 is tested first so args[1] is read only when present; a bare
				// "/assassins start" therefore acts as "/assassins start true".
				if(args.length == 1 || args[1].equalsIgnoreCase("true")) {
					plugin.game.startGame(true);
				}
				else if(args[1].equalsIgnoreCase("false")) {
					plugin.game.startGame(false);
				}
				else {
					p.sendMessage(ChatColor.RED + "Incorrect argument for command /assassins start. Usage: /assassins start <true/false>");
				}
				// Returns true even after the argument error, so Bukkit does not also print the
				// command's usage text.
				return true;
			}
			if(args[0].equalsIgnoreCase("end")) {
				if(!p.isOp()) {
					p.sendMessage(ChatColor.RED + "You do not have permission to run this command!");
					return true;
				}
				plugin.game.started = false;
    			for(Player pl : Bukkit.getOnlinePlayers()) {
    				if(plugin.game.killList.containsKey(pl.getName())) {
	    				// A tracking compass is a COMPASS whose display name contains "Target:"
	    				// and which has lore; only those whose meta is a CompassMeta reach
	    				// setBedrock.
	    				for(ItemStack item : pl.getInventory().getContents()) {
		    				if(item != null) {
		    					if(item.hasItemMeta()) {
		    						if(item.getType().equals(Material.COMPASS)) {
		    							if(item.getItemMeta().getDisplayName().contains("Target:")) {
		                		        	if(item.getItemMeta().hasLore()) {
		                		        		if(item.getItemMeta() instanceof CompassMeta) {
		                		        			plugin.game.setBedrock(((CompassMeta)item.getItemMeta()));
		                		        		}
		                		        	}
		    							}
		    						}
		    					}
		    				}
	    				}
    				}
    			}
    			Bukkit.broadcastMessage(plugin.game.colorCodes("&c&l" + p.getName() + " has force ended the game"));
				return true;
			}
			return true;
		}
		return false;
	}
}
