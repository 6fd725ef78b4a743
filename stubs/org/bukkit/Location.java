// Bukkit API stand-in: a point in a world.
package org.bukkit;

public class Location {

    final String world;

    final double x, y, z;

    /**
     * Takes a world name, unlike Bukkit, which takes a World.
     */
    public Location(String world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String toString() {
        return world + " " + x + " " + y + " " + z;
    }
}
