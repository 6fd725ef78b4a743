// Bukkit API stand-in: static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    /**
     * Returns the server, unlike Bukkit, which returns a BukkitScheduler.
     */
    public static Server getScheduler() {
        return server;
    }
}
