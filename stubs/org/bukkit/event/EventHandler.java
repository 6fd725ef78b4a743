// Bukkit API stand-in: marks an event handler method.
package org.bukkit.event;

/**
 * Lacks priority and ignoreCancelled, unlike Bukkit.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
