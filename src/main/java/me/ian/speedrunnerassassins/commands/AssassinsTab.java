/*
 * Offers command completions: start or end for the first argument, true or false for a second
 * argument after start, and nothing otherwise, keeping only options that begin with the lowercased
 * last word typed.
 */
package me.ian.speedrunnerassassins.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class AssassinsTab implements TabCompleter {

	@Override public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> options = new ArrayList<String>();
		if(args.length == 1) {
			options = Arrays.asList("start", "end");
		}
		else if(args.length == 2 && args[0].equalsIgnoreCase("start")) {
			options = Arrays.asList("true", "false");
		}
		List<String> completions = new ArrayList<String>();
		for(String option : options) {
			if(option.startsWith(args[args.length - 1].toLowerCase())) {
				completions.add(option);
			}
		}
		return completions;
	}
}
