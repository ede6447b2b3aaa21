package me.ian.speedrunnerassassins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;

class EventsTest extends ServerTestBase {

	/**
	 * Empties the cooldown map so a click earlier in the same test cannot change this one's
	 * outcome.
	 */
	private String click(String name) {
		plugin.game.cooldown.clear();
		return run("click " + name);
	}

	/**
	 * Fires the damage event straight at the plugin manager, for damagers such as a projectile
	 * without shooter or a wolf with an offline owner.
	 */
	private boolean cancelled(Entity damager, String victim) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, server.getPlayerExact(victim));
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	@Test
	void compassClickTracksTheTarget() throws Exception {
		startGame(3);
		String t = target("A");
		// The target stands 250 blocks east of A, who is still at spawn; by default only the band
		// below 300 is shown, and the compass points at the target's column at height 0.
		run("tp " + t + " world 250.5 65 0.5");
		String out = click("A");
		assertTrue(out.contains("[A] [SpeedrunnerAssassins] Tracking " + t));
		assertTrue(out.contains("[A] action bar: Distance: <300"));
		assertTrue(run("inv A").contains("lodestone world 250.5 0.0 0.5"));
		run("tp " + t + " world_nether 0 65 0");
		assertTrue(click("A").contains("Distance: >3000"));
		run("quit " + t);
		assertTrue(click("A").contains("[A] Your target is not currently online"));
		run("join " + t, "hit A " + t, "die " + t);
		assertTrue(click("A").contains("[A] You do not currently have a target."));
		run("A /assassins end");
		assertTrue(click("A").contains("[A] The game has not started yet!"));

		start("exact-distance: true\n");
		startGame(3);
		run("tp " + target("A") + " world 250.5 65 0.5");
		assertTrue(click("A").contains("Distance: 250"));
	}

	@Test
	void onlyHuntersAndTargetsMayHurtEachOther() throws Exception {
		startGame(4);
		String t = target("A");
		// With four players in one cycle, other is two steps from A, so neither hunts the other.
		String other = target(t);
		// A's hit on its target goes through and tags the target; the target hitting back also
		// goes through but tags nobody.
		assertTrue(run("hit A " + t).contains("hit went through"));
		assertTrue(plugin.game.combatTag.containsKey(t));
		assertTrue(run("hit " + t + " A").contains("hit went through"));
		assertFalse(plugin.game.combatTag.containsKey("A"));
		assertTrue(run("hit A " + other).contains("[A] You cannot attack " + other + " because"));
		assertTrue(run("hit A " + other + " arrow").contains("hit cancelled"));
		assertTrue(run("hit A " + other + " wolf").contains("[A] Your wolf cannot attack " + other));
		Player a = server.getPlayerExact("A");
		// A projectile with no shooter and a wolf with no owner are let through, while a wolf
		// owned by an offline tamer is stopped.
		assertFalse(cancelled(new Projectile(a.getLocation(), null), other));
		assertFalse(cancelled(new Wolf(a.getLocation(), null), other));
		assertTrue(cancelled(new Wolf(a.getLocation(), () -> "Gone"), other));
		run("tp " + other + " world_the_end 0 65 0");
		assertTrue(run("hit A " + other).contains("hit went through"));
	}

	@Test
	void taggedDeathCreditsTheHunter() throws Exception {
		startGame(3);
		String t = target("A");
		String u = target(t);
		run("hit A " + t);
		String out = run("die " + t);
		assertTrue(out.contains("[broadcast] A has killed their target. They now have 1 points!"));
		assertTrue(out.contains("dropped IRON_INGOT x10"));
		assertTrue(out.contains("dropped BREAD x8"));
		assertNull(target("A"));

		// Together these show a tag has lapsed after 16 seconds but still holds after 14, and that
		// reaching 4 points drops a different reward than reaching 1.
		run("hit " + t + " " + u, "wait 16");
		assertFalse(run("die " + u).contains("killed their target"));
		plugin.game.score.put(t, 3);
		run("hit " + t + " " + u, "wait 14");
		out = run("die " + u);
		assertTrue(out.contains(t + " has killed their target. They now have 4 points!"));
		assertTrue(out.contains("dropped POTION x1 \"Potion of Strength\" MAROON [INCREASE_DAMAGE 600 ticks, level 1]"));
		assertTrue(out.contains("dropped DIAMOND x5"));
	}

	@Test
	void trackingCompassStaysWithItsOwner() throws Exception {
		startGame(3);
		run("give B diamond");
		// Death drops the diamond but not the compass, respawn puts the compass back in slot 0,
		// and it cannot be dropped; after the game ends respawn gives nothing.
		String out = run("die B");
		assertTrue(out.contains("dropped DIAMOND"));
		assertFalse(out.contains("COMPASS"));
		run("respawn B");
		assertTrue(run("inv B").contains("slot 0: COMPASS"));
		assertTrue(run("drop B").contains("drop cancelled"));
		run("die B", "A /assassins end", "respawn B");
		assertEquals("", run("inv B"));
	}

	@Test
	void dragonKillEndsTheGameWithStatistics() throws Exception {
		startGame(3);
		assertFalse(run("advance B story/root").contains("Game Over"));
		assertTrue(plugin.game.started);
		plugin.game.score.put("A", 2);
		plugin.game.score.put("C", 5);
		String out = run("advance B end/kill_dragon");
		assertFalse(plugin.game.started);
		assertTrue(out.contains("[A] title: Game Over! / B has killed the Ender Dragon!"));
		// Scores are listed highest first, a player with no kills shows 0, and each player sees
		// their own score last.
		assertTrue(out.contains("[A] Winner: B\n[A] \n[A] Top Killers:\n[A] C - 5\n[A] A - 2\n[A] B - 0\n[A] \n[A] Your Score - 2"));
		assertTrue(run("wait 1").contains("[world] spawned FIREWORK"));
	}
}
