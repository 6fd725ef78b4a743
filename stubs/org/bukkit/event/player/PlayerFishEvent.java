// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerFishEvent extends PlayerEvent {
}
