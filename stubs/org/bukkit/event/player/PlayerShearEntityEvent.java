// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerShearEntityEvent extends PlayerEvent {
}
