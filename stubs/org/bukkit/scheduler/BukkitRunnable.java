// Stand-in for Bukkit's BukkitRunnable: a timer on the stand-in server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private JavaPlugin plugin;
	private long period;
	private long ticksLeft;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.plugin = plugin;
		this.period = period;
		this.ticksLeft = delay;
		plugin.getServer().getTasks().add(this);
	}

	public void cancel() { plugin.getServer().getTasks().remove(this); }

	/** Counts one tick down; true when the task is due to run on this tick. */
	public boolean due() {
		if (--ticksLeft > 0) {
			return false;
		}
		ticksLeft = period;
		return true;
	}
}
