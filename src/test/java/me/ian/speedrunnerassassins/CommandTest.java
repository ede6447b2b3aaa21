package me.ian.speedrunnerassassins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class CommandTest extends ServerTestBase {

	@Test
	void enableWritesConfigAndSkipsBadBiomes() throws Exception {
		start(null);
		Path config = root.resolve("plugins/SpeedrunnerAssassins/config.yml");
		assertTrue(Files.exists(config));
		assertEquals(Set.of(Biome.OCEAN, Biome.DEEP_OCEAN, Biome.FROZEN_OCEAN), plugin.game.blacklistedBiomes);
		assertTrue(run("/assassins").contains("[console] Console cannot run this command"));

		// The appended items only join the biome list if the default file ends with it; reloading
		// then adds desert to the three oceans, giving 4, while nope is reported and skipped.
		Files.writeString(config, "  - nope\n  - desert\n", StandardOpenOption.APPEND);
		assertTrue(start(null).contains("[SpeedrunnerAssassins] Invalid biome \"nope\""));
		assertEquals(4, plugin.game.blacklistedBiomes.size());
	}

	@Test
	void startIsRefusedThenDealsOneCycleOfContracts() throws Exception {
		start(null);
		// A is an operator holding a diamond, so the later checks can tell whether a start
		// teleports players and clears inventories.
		run("join A", "join B", "op A", "give A diamond");
		assertTrue(run("A /assassins").contains("[A] Usage: /assassins start"));
		assertTrue(run("A /assassins start").contains("You need at least 3 players"));
		run("join C");
		assertTrue(run("A /assassins start maybe").contains("Incorrect argument"));
		assertFalse(plugin.game.started);

		String out = run("A /assassins start false");
		assertFalse(out.contains("teleported"));
		assertTrue(run("inv A").contains("slot 0: DIAMOND"));
		Set<String> seen = new HashSet<>();
		String name = "A";
		// Following targets from A three times must never stay on one name and must visit A, B and
		// C, so the contracts form one cycle such as A to C to B to A.
		for (int i = 0; i < 3; i++) {
			assertNotEquals(name, target(name));
			name = target(name);
			seen.add(name);
			assertTrue(run("inv " + name).contains("COMPASS x1 \"Target: " + target(name) + "\""));
		}
		assertEquals(Set.of("A", "B", "C"), seen);
		assertTrue(run("B /assassins start").contains("Game has already started!"));

		run("A /assassins end");
		out = run("A /assassins start true");
		assertEquals(3, out.split("teleported").length - 1);
		assertFalse(run("inv A").contains("DIAMOND"));
	}

	@Test
	void contractsAreReshuffledAfterTenMinutesWithWarnings() throws Exception {
		startGame(3);
		// Waits count seconds of 20 ticks; the first 540 seconds announce nothing, and the next 61
		// must hold every warning to B and the reshuffle itself.
		assertFalse(run("wait 540").contains("Kill contracts will update"));
		String out = run("wait 61");
		for (String warning : new String[] {"60s", "30s", "10s", "5s", "0s"}) {
			assertTrue(out.contains("[B] Kill contracts will update in " + warning), warning);
		}
		assertFalse(out.contains("in 11s"));
		assertEquals(3, out.split("Your kill contract has been updated").length - 1);
		assertEquals(3, plugin.game.killList.size());
	}

	@Test
	void endNeedsAnOperatorAndTurnsLodestonesToBedrock() throws Exception {
		startGame(3);
		assertEquals(Material.LODESTONE, server.getWorld("world").getType(0, 0, 0));
		assertTrue(run("B /assassins end").contains("[B] You do not have permission"));
		assertTrue(plugin.game.started);
		assertTrue(run("A /assassins end").contains("[broadcast] A has force ended the game"));
		assertFalse(plugin.game.started);
		assertEquals(Material.BEDROCK, server.getWorld("world").getType(0, 0, 0));
	}

	@Test
	void tabCompletesSubcommandsAndResetFlag() throws Exception {
		start(null);
		run("join A");
		// The trailing space leaves an empty last argument, which every option starts with; E is
		// lowercased before matching, and after end nothing is offered.
		assertTrue(run("tab A assassins ").contains("[start, end]"));
		assertTrue(run("tab A assassins E").contains("[end]"));
		assertTrue(run("tab A assassins start f").contains("[false]"));
		assertTrue(run("tab A assassins end ").contains("[]"));
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void spreadFinishesEvenWhenEveryBiomeIsBlacklisted() throws Exception {
		start(null);
		run("join A", "join B", "join C", "op A", "biome world ocean");
		String out = run("A /assassins start");
		assertTrue(out.contains("Could not find suitable spawn biome for A"));
		assertTrue(plugin.game.started);
		run("biome world plains");
		// Each of twenty restarts on plains must start; the timeout fails the test if a spread
		// never finishes.
		for (int i = 0; i < 20; i++) {
			assertTrue(run("A /assassins end", "A /assassins start").contains("Game Started!"));
		}
	}
}
