package org.bukkit;

/** Stand-in for Bukkit's Sound: the sounds that the plugin plays. */
public enum Sound {
	LEVEL_UP, LAVA_POP, NOTE_PLING
}
