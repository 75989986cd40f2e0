/*
 * Registered as a Bukkit listener when the plugin enables, but declares no event handlers.
 */
package dalberia;

import org.bukkit.event.Listener;

public class DalbeRiaEvents implements Listener {


}
