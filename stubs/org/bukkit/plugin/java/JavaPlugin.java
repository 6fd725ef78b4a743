// Bukkit API stand-in: a plugin's base class, set up by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;

    private File config;

    private FileConfiguration configuration;

    private volatile boolean enabled;

    // Called by the server before onLoad
    public void init(Server server, File dataFolder) throws IOException {
        this.server = server;
        config = new File(dataFolder, "config.yml");
        configuration = new FileConfiguration(config);
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    /**
     * Disabling only clears the flag, where Bukkit's setEnabled(false) also calls onDisable.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return config.getParentFile();
    }

    public Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }

    public FileConfiguration getConfig() {
        return configuration;
    }

    public void saveConfig() {
        configuration.save(config);
    }
}
