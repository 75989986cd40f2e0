package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for Bukkit's Bukkit: serves the plugin manager and scheduler of the running stand-in
 * server (server.StandInServer).
 */
public final class Bukkit {

	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;

	/** Called by the stand-in server as it starts, before the plugin is enabled. */
	public static void start() {
		pluginManager = new PluginManager();
		scheduler = new BukkitScheduler();
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}
}
