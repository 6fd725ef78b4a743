// Bukkit API stand-in: a plugin's settings, read from its config.yml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Map<String, Object> values = new LinkedHashMap<String, Object>();

    public FileConfiguration(File file) throws IOException {
        if (file.exists()) {
            values = new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
    }

    public FileConfiguration options() {
        return this;
    }

    // Adds the plugin's config.yml defaults that the values lack
    public void copyDefaults(boolean value) {
        if (value) {
            copy(new Yaml().load(getClass().getResourceAsStream("/config.yml")), values);
        }
    }

    // A dotted path goes into nested sections
    public String getString(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null ? null : value.toString();
    }

    /**
     * A missing or non-numeric value throws here, where Bukkit's getLong gives the default or 0.
     */
    public long getLong(String path) {
        return Long.parseLong(getString(path));
    }

    public void save(File file) {
        try {
            Files.write(file.toPath(), new Yaml().dumpAsMap(values).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        for (String key : from.keySet()) {
            Object old = to.putIfAbsent(key, from.get(key));
            if (old instanceof Map) {
                copy((Map<String, Object>) from.get(key), (Map<String, Object>) old);
            }
        }
    }
}
