package me.ian.speedrunnerassassins;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin in the stand-in server, as the start command does, and types console lines. */
abstract class ServerTestBase {
	@TempDir Path root;
	Server server;
	Main plugin;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	/** Writes config.yml first unless it is null; returns what enabling printed. */
	String start(String config) throws Exception {
		if (config != null) {
			Path file = root.resolve("plugins/SpeedrunnerAssassins/config.yml");
			Files.createDirectories(file.getParent());
			Files.writeString(file, config);
		}
		out.reset();
		System.setOut(new PrintStream(out, true));
		server = new Server(root.toFile());
		plugin = (Main) server.getPlugin();
		return out.toString();
	}

	/** Joins A, B, C (and D when four), makes A an operator and starts a game without reset. */
	void startGame(int players) throws Exception {
		if (server == null) {
			start(null);
		}
		for (String name : new String[] {"A", "B", "C", "D"}) {
			if (players-- > 0) {
				run("join " + name);
			}
		}
		run("op A", "A /assassins start false");
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	String target(String name) {
		return plugin.game.killList.get(name);
	}

	@AfterEach
	void restoreOut() {
		System.setOut(stdout);
	}
}
