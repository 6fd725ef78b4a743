// Bukkit API stand-in: an online player, who prints what they are sent.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Player {

    private final String name;

    private final List<String> permissions;

    private Location location;

    public Player(String name, List<String> permissions, Location location) {
        this.name = name;
        this.permissions = permissions;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
    }

    /**
     * True only for names given at join, where Bukkit also applies permission defaults and
     * children.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println(name + " <- " + message);
    }

    public void kickPlayer(String message) {
        Bukkit.getOnlinePlayers().remove(this);
        System.out.println(name + " kicked: " + message);
    }
}
