package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: a player on the stand-in server. What the player is sent, hears and
 * sees is printed with the player's name. Operators hold every permission, others none.
 */
public class Player implements CommandSender {

	private final String name;
	private final Location location = new Location();
	public boolean op;

	public Player(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String node) {
		return op;
	}

	public Location getLocation() {
		return location;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound + " " + volume + " " + pitch);
	}

	public void playEffect(Location location, Effect effect, int data) {
		sendMessage("effect " + effect);
	}
}
