// Bukkit server stand-in: loads the plugin and turns typed lines into players' actions.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    // Online players by name; a kick removes one while the plugin walks them
    final Map<String, Player> players = new ConcurrentHashMap<String, Player>();

    private final JavaPlugin plugin;

    private Listener listener;

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            System.out.println(server.act(in.nextLine()));
        }
        server.stop();
    }

    // Loads and enables the plugin that plugin.yml names
    public Server(File root) throws Exception {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
        plugin.init(this, new File(root, "plugins/" + yml.get("name")));
        plugin.onLoad();
        plugin.setEnabled(true);
    }

    public void stop() {
        plugin.setEnabled(false);
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * Keeps only the last listener and ignores the plugin, where Bukkit registers the handlers of
     * every listener passed in.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        this.listener = listener;
    }

    /**
     * Runs the task at once on the calling thread, where Bukkit's runTask runs it on the next
     * server tick.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        task.run();
    }

    // Fires "<player> <Action> [arguments]" at the handlers of exactly that event class
    public String act(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        Player player = players.get(words[0]);
        Location at = player == null ? new Location("world", 0, 64, 0) : player.getLocation();
        if (words[1].equals("Join")) {
            player = new Player(words[0], Arrays.asList(rest.split(" ")), at);
            players.put(words[0], player);
        } else if (words[1].equals("ChangedWorld")) {
            player.teleport(new Location(rest, at.x, at.y, at.z));
        }
        String name = words[1].equals("Chat") ? "AsyncPlayerChat" : "Player" + words[1];
        PlayerEvent event = ((PlayerEvent) Class.forName("org.bukkit.event.player." + name + "Event")
                .newInstance()).init(player, rest);
        if (words[1].matches("Move|Teleport")) {
            Scanner xyz = new Scanner(rest);
            event.setTo(new Location(at.world, xyz.nextDouble(), xyz.nextDouble(), xyz.nextDouble()));
        }
        // Calls handlers in reflection order, with none of the EventHandler priority ordering that
        // Bukkit applies.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)
                    && Arrays.equals(method.getParameterTypes(), new Class<?>[] { event.getClass() })) {
                method.invoke(listener, event);
            }
        }
        if (!event.isCancelled() && event.getTo() != null) {
            player.teleport(event.getTo());
        }
        return line + ": " + (event.isCancelled() ? "cancelled" : "done") + ", at " + player.getLocation();
    }
}
