// Stand-in for Bukkit's static facade: every call goes to the one running stand-in server.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	private Bukkit() {}

	public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static List<World> getWorlds() { return server.getWorlds(); }
	public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
	public static void broadcastMessage(String message) { System.out.println("[broadcast] " + ChatColor.stripColor(message)); }
}
