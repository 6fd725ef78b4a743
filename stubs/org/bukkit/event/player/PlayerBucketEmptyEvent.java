// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerBucketEmptyEvent extends PlayerEvent {
}
