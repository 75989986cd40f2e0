package dalberia;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for MCStats' Metrics: its stats server can't be reached, so start() sends nothing. */
public class Metrics {

	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
