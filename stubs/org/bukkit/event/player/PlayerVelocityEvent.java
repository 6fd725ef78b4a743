// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerVelocityEvent extends PlayerEvent {
}
