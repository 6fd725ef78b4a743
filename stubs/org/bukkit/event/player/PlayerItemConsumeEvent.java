// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerItemConsumeEvent extends PlayerEvent {
}
