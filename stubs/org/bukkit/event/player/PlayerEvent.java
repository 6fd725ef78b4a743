// Bukkit API stand-in: a player's event; here each can be cancelled.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Every event here can be cancelled, where Bukkit's PlayerJoinEvent and PlayerChangedWorldEvent
 * cannot.
 */
public abstract class PlayerEvent implements Cancellable {

    private Player player;

    private String message;

    private Location to;

    private boolean cancelled;

    public PlayerEvent init(Player player, String message) {
        this.player = player;
        this.message = message;
        return this;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public Location getTo() {
        return to;
    }

    public void setTo(Location to) {
        this.to = to;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
