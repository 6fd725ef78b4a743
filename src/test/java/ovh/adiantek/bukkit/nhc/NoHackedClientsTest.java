/*
 * Drives the plugin through the Server stub with lines such as "bob Join nohackedclients", each
 * firing one event and replying whether it was cancelled and where the player stands. Before each
 * test, standard output is captured, a server starts over a fresh temporary folder and ann joins;
 * stop() disables the plugin afterwards.
 */
package ovh.adiantek.bukkit.nhc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NoHackedClientsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Server server;

    private Path config;

    @Before
    public void load() throws Exception {
        // Player messages and kicks are printed, so this buffer is what sent() searches.
        System.setOut(new PrintStream(out, true));
        server = new Server(folder.getRoot());
        config = folder.getRoot().toPath().resolve("plugins/NoHackedClients/config.yml");
        // ann joins without permissions, so each test begins with a held player.
        server.act("ann Join");
    }

    @After
    public void stop() {
        server.stop();
    }

    // Acts out each line before ": " and expects the whole result
    private void expect(String... results) throws Exception {
        for (String result : results) {
            // For example, "ann Interact: cancelled" acts "ann Interact", and the reply "ann
            // Interact: cancelled, at world 0.0 64.0 0.0" passes because it starts with that whole
            // line.
            assertTrue(result, server.act(result.split(": ")[0]).startsWith(result));
        }
    }

    private boolean sent(String text) {
        return out.toString().contains(text);
    }

    @Test
    public void loadWritesDefaults() throws Exception {
        String yml = new String(Files.readAllBytes(config), "UTF-8");
        assertTrue(yml, yml.contains("maxTime: 60") && yml.contains("kicked:"));
    }

    @Test
    public void joinHoldsPlayersWithoutPermission() throws Exception {
        // Each Join replaces bob with a player holding just the one named permission, and each of
        // the three lets bob interact.
        expect("ann Interact: cancelled", "bob Join nohackedclients: done", "bob Interact: done",
                "bob Join nohackedclients.bypass: done", "bob Interact: done",
                "bob Join nohackedclients.*: done", "bob Interact: done");
    }

    @Test
    public void helpReleases() throws Exception {
        expect("ann Chat .HELP: cancelled", "ann Interact: cancelled", "ann Chat .help: cancelled",
                "ann Interact: done", "ann Chat hello: done");
        assertTrue(sent("ann <- \u00a7aThank you"));
    }

    @Test
    public void chatAndCommandsPassOnlyLoginAndRegister() throws Exception {
        expect("ann Chat hello: cancelled", "ann Chat /login x: done", "ann Chat /REGISTER x: done",
                "ann CommandPreprocess /spawn: cancelled", "ann CommandPreprocess /login x: done",
                "ann CommandPreprocess /register x: done");
    }

    @Test
    public void heldPlayerStaysAtJoinSpot() throws Exception {
        expect("ann Move 1 2 3: done, at world 0.0 64.0 0.0", "ann Teleport 1 2 3: done, at world 0.0 64.0 0.0",
                "ann ChangedWorld nether: done, at world 0.0 64.0 0.0", "bob Join nohackedclients: done",
                "bob Move 1 2 3: done, at world 1.0 2.0 3.0");
    }

    @Test
    public void actionsAreCancelledWithReminder() throws Exception {
        // Clears earlier output so the reminder found must come from this drop.
        out.reset();
        expect("ann DropItem: cancelled");
        assertTrue(sent("ann <- \u00a7cType"));
    }

    @Test
    public void heldPlayerIsRemindedAndKicked() throws Exception {
        // Restarts over a config that sets maxTime to 0 and a custom kick message.
        server.stop();
        Files.write(config, "maxTime: 0\nmessages:\n  kicked: Too slow\n".getBytes("UTF-8"));
        server = new Server(folder.getRoot());
        expect("ann Join: done", "dave Join: done", "dave Chat .help: cancelled");
        // The kick is printed outside act, so this polls up to 100 times at 100 ms, about ten
        // seconds.
        for (int i = 0; i < 100 && !sent("kicked"); i++) {
            Thread.sleep(100);
        }
        assertTrue(sent("ann <- \u00a7cType") && sent("ann kicked: Too slow") && !sent("dave kicked"));
    }
}
