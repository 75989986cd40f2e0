package org.bukkit;

/** Stand-in for Bukkit's Effect: the effects that the plugin plays. */
public enum Effect {
	MOBSPAWNER_FLAMES, EXTINGUISH
}
