/*
 * Holds new players in place until they type ".help" in chat, unless they have one of three exempt
 * permissions. Joining records each such player in a list, with their join location and join time
 * in two maps, and all three are cleared together on ".help" or quit. While listed, most
 * cancellable player events are cancelled with a reminder, and moves and teleports are redirected
 * to the join location. Chat and commands are blocked unless they start with login or register. A
 * background thread started on enable repeats the reminder every three seconds and schedules a
 * kick once a player stays listed beyond the configured "maxTime" seconds.
 */
package ovh.adiantek.bukkit.nhc;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NoHackedClients extends JavaPlugin implements Listener {

    /**
     * Creates the data folder and writes the config with defaults merged in, so the keys read
     * later, such as "logger.loaded" and "maxTime", exist in the saved file.
     */
    public void onLoad() {
        getDataFolder().mkdirs();
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    private final Logger logger = this.getLogger();

    /**
     * Players still restricted; membership here is the single test every handler uses, and entries
     * are only added in onJoin.
     */
    private ArrayList<Player> unauthenticated = new ArrayList<Player>();

    /**
     * Join location per restricted player, keyed by reference identity, so a lookup only hits for
     * the same Player object that was stored.
     */
    private IdentityHashMap<Player, Location> loc = new IdentityHashMap<Player, Location>();

    /**
     * Join time in epoch milliseconds, read by the writer thread to decide when to kick.
     */
    private IdentityHashMap<Player, Long> times = new IdentityHashMap<Player, Long>();

    /**
     * Current reminder thread; replaced on every enable.
     */
    private MessageWriter thread;

    @SuppressWarnings("deprecation")
    public void onEnable() {
        // The plugin is its own listener, so every handler below shares the three collections
        // directly.
        getServer().getPluginManager().registerEvents(this, this);

        logger.info(getConfig().getString("logger.loaded"));

        // Kill a writer thread left over from a previous enable, without printing a stack trace
        if (thread != null && thread.isAlive()) {
            try {
                thread.stop(new Throwable() {
                    @Override
                    public void printStackTrace() {
                    }

                    @Override
                    public void printStackTrace(PrintStream s) {
                    }

                    @Override
                    public void printStackTrace(PrintWriter s) {
                    }
                });
            } catch (Throwable e) {
            }
            try {
                // Any failure from stop or destroy is swallowed so enabling still reaches the new
                // thread start.
                thread.destroy();
            } catch (Throwable e) {
            }
        }

        thread = new MessageWriter();
        thread.start();
    }

    @SuppressWarnings("deprecation")
    private void cancelUnauthenticated(PlayerEvent playerEvent) {
        // Unlisted players are never affected.
        if (!unauthenticated.contains(playerEvent.getPlayer())) {
            return;
        }
        // Events that are not cancellable are left alone and get no reminder either.
        if (!(playerEvent instanceof Cancellable)) {
            return;
        }
        // The reminder goes out on every blocked event, so a player scrolling the hotbar sees it
        // once per slot change.
        playerEvent.getPlayer().sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                        getConfig().getString("messages.typeHelp")));
        ((Cancellable) playerEvent).setCancelled(true);
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
        if (!unauthenticated.contains(e.getPlayer())) {
            return;
        }
        // Typing ".help" proves the client is not a hacked one and lifts the restrictions
        if (e.getMessage().equals(".help")) {
            unauthenticated.remove(e.getPlayer());
            loc.remove(e.getPlayer());
            times.remove(e.getPlayer());
            e.getPlayer().sendMessage(
                    ChatColor.translateAlternateColorCodes('&',
                            getConfig().getString("messages.thankYou")));
        }
        // Even the ".help" message itself falls through to here and is cancelled, because it does
        // not start with "/login" or "/register". For "/Login pw", lowercasing gives "/login pw",
        // so it is allowed through.
        String l = e.getMessage().toLowerCase();
        e.setCancelled(!(l.startsWith("/login") || l.startsWith("/register")));
    }

    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
        if (!unauthenticated.contains(e.getPlayer())) {
            return;
        }
        String l = e.getMessage().toLowerCase();
        // Strips one leading slash so "/Register x" becomes "register x" and passes, while "/help"
        // becomes "help" and is cancelled.
        if (l.startsWith("/")) {
            l = l.substring(1);
        }
        e.setCancelled(!(l.startsWith("login") || l.startsWith("register")));
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Any one of the three permission nodes exempts the player; none of them leads to
        // tracking.
        if (e.getPlayer().hasPermission("nohackedclients")) {
            return;
        }
        if (e.getPlayer().hasPermission("nohackedclients.bypass")) {
            return;
        }
        if (e.getPlayer().hasPermission("nohackedclients.*")) {
            return;
        }
        unauthenticated.add(e.getPlayer());
        // The join location becomes the fixed anchor used by onMove, onTeleport and
        // onChangedWorld.
        loc.put(e.getPlayer(), e.getPlayer().getLocation());
        times.put(e.getPlayer(), System.currentTimeMillis());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Removing an absent player is a no-op, so exempt or already verified players quit
        // cleanly.
        unauthenticated.remove(e.getPlayer());
        loc.remove(e.getPlayer());
        times.remove(e.getPlayer());
    }

    @EventHandler
    public void onChangedWorld(PlayerChangedWorldEvent e) {
        if (!unauthenticated.contains(e.getPlayer())) {
            return;
        }
        // Sends the player back to the join location right after a world change; the resulting
        // teleport passes through onTeleport, which keeps the same destination.
        e.getPlayer().teleport(loc.get(e.getPlayer()));
    }

    @EventHandler
    public void onAnimation(PlayerAnimationEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onBedEnter(PlayerBedEnterEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onBucketEmpty(PlayerBucketEmptyEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onBucketFill(PlayerBucketFillEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onDropItem(PlayerDropItemEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onEditBook(PlayerEditBookEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onFish(PlayerFishEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onGameModeChange(PlayerGameModeChangeEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onItemConsume(PlayerItemConsumeEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        if (!unauthenticated.contains(e.getPlayer())) {
            return;
        }
        // Each movement is replaced by the join location, pinning the player; the entry exists
        // because onJoin adds to the list and map together.
        e.setTo(loc.get(e.getPlayer()));
    }

    @EventHandler
    public void onPickupItem(PlayerPickupItemEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onPortal(PlayerPortalEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onShearEntity(PlayerShearEntityEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onStatisticIncrement(PlayerStatisticIncrementEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent e) {
        if (!unauthenticated.contains(e.getPlayer())) {
            return;
        }
        // Any teleport destination, whatever its cause, is overwritten with the join location.
        e.setTo(loc.get(e.getPlayer()));
    }

    @EventHandler
    public void onToggleFlight(PlayerToggleFlightEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onToggleSneak(PlayerToggleSneakEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onToggleSprint(PlayerToggleSprintEvent e) {
        cancelUnauthenticated(e);
    }

    @EventHandler
    public void onVelocity(PlayerVelocityEvent e) {
        cancelUnauthenticated(e);
    }

    // Reminds unauthenticated players every few seconds and kicks them after "maxTime" seconds
    private class MessageWriter extends Thread {

        /**
         * Runs off the main thread; for each online listed player it sends the reminder and checks
         * elapsed time.
         */
        private void sendHelpMessages() {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (NoHackedClients.this.unauthenticated.contains(p)) {
                    p.sendMessage(ChatColor
                            .translateAlternateColorCodes('&',
                                    NoHackedClients.this.getConfig().getString(
                                            "messages.typeHelp")));
                    long timeLived = System.currentTimeMillis()
                            - NoHackedClients.this.times.get(p);
                    // Whole seconds are compared strictly: with maxTime 60, 60999 ms gives 60 and
                    // no kick, and 61500 ms gives 61 and schedules one.
                    if (timeLived / 1000 > NoHackedClients.this.getConfig()
                            .getLong("maxTime")) {
                        // The kick is handed to the scheduler to run on the main server thread;
                        // while the player stays online, each later pass schedules another.
                        Bukkit.getScheduler().runTask(NoHackedClients.this, () -> p.kickPlayer(
                                NoHackedClients.this.getConfig().getString("messages.kicked")));
                    }
                }
            }
        }

        public void run() {
            // Stops within one three-second sleep after the plugin is disabled.
            while (NoHackedClients.this.isEnabled()) {
                try {
                    // An exception ends only the current pass; the loop carries on to the next
                    // one.
                    sendHelpMessages();
                } catch (Throwable e) {
                }
                try {
                    sleep(3000);
                } catch (Throwable e) {
                }
            }
        }
    }
}
