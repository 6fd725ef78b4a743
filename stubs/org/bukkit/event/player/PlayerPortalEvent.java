// Bukkit stand-in.
package org.bukkit.event.player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
}
