// Bukkit API stand-in: an event that a handler can cancel.
package org.bukkit.event;

public interface Cancellable {

    /**
     * Lacks isCancelled, unlike Bukkit.
     */
    void setCancelled(boolean cancel);
}
