// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerToggleSprintEvent extends PlayerEvent {
}
