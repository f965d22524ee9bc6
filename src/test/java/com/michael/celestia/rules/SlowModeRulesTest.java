/*
 * Starts a multiplayer game on a server config written before launch, so the client's singleplayer
 * setting is not involved. The config turns slow mode on at 20 ticks, allows one nightly star and
 * disables random bursts and clusters. slowNight sets nightfall and stores the overworld data in a
 * field. The tests then check that queued stars leave at least an interval apart and drain, and
 * that the status reaches the client only when it changes.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.TestGame;
import com.michael.celestia.client.networking.ClientServerStatus;
import com.michael.celestia.logic.CelestiaWorldData;
import com.michael.celestia.networking.ServerStatusPacket;
import com.michael.celestia.platform.CelestiaPlatform;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SlowModeRulesTest {
    @TempDir
    Path dir;
    CelestiaWorldData data;

    /** Multiplayer (the client's singleplayer setting stays out); slow mode 20, one nightly star, no random ones. */
    TestGame slowNight() throws Exception {
        // The file must exist before the game starts so the server reads these values at launch.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/celestia-server.properties"), "slowModeDefault=on\nslowModeInterval=20\n"
                + "occasionalBurstChance=0\nnormalClusterChance=0\nnightlyStarMin=1\nnightlyStarMax=1\nnightlyFirstStarWindow=40\n");
        TestGame game = TestGame.startMultiplayer(dir);
        // 13000 is nightfall, and one tick lets the night's schedule and slow mode take effect.
        game.type("time 13000", "tick 1");
        data = CelestiaWorldData.get(game.main.server().m_129783_());
        assertEquals("true 20", data.isSlowModeEnabled() + " " + data.getSlowModeInterval());
        return game;
    }

    @Test
    void queuedStarsLeaveOneReleasePerIntervalWhileNewOnesArrive() throws Exception {
        TestGame game = slowNight();
        // Debug mode asks for one more star every 40 ticks while the queue drains.
        game.type("/celestia debug on", "/celestia debug shower burst 8", "tick 1");
        List<Integer> releases = new ArrayList<>();
        for (int tick = 1; tick <= 500; tick++) {
            long stars = game.type("tick 1").stream().filter(l -> l.contains("celestia:star")).count();
            // A single release can carry a pair of stars, so up to two per tick is allowed.
            assertTrue(stars <= 2, "tick " + tick);
            if (stars > 0) releases.add(tick);
        }
        for (int i = 1; i < releases.size(); i++) {
            // Release ticks must lie at least the 20-tick interval apart, even while debug mode
            // adds stars.
            assertTrue(releases.get(i) - releases.get(i - 1) >= 20, "releases closer than the interval: " + releases);
        }
        // 500 ticks is enough to empty the queue: 8 queued stars at 20 ticks each, plus the debug
        // ones, take far less.
        assertEquals(0, data.getQueuedShowerStars(), "drained: " + releases);
    }

    @Test
    void periodicStatusSyncSendsOnlyWhenTheStatusChanged() throws Exception {
        TestGame game = slowNight();
        // Ticking first lets the login and startup sends pass before the recording handler is
        // installed.
        game.type("tick 300");
        List<ServerStatusPacket> received = new ArrayList<>();
        CelestiaPlatform.setClientServerStatusHandler(packet -> {
            // Each packet is recorded and then passed on, so ClientServerStatus still updates as
            // usual.
            received.add(packet);
            ClientServerStatus.update(packet);
        });
        // The command sends the status at once; three periodic checks follow with nothing new.
        game.type("/celestia slow speed 25", "tick 300");
        // Only the packet sent by the command arrives (on, 25, empty queues); the periodic checks
        // within 300 ticks send nothing new.
        assertEquals(List.of(new ServerStatusPacket(true, 25, 0, 0)), received);
        // Changing the data directly sends nothing at once; the next periodic check within 100
        // ticks detects the change and sends it.
        data.setSlowModeInterval(40);
        game.type("tick 100");
        assertEquals(2, received.size(), "the change is sent");
        assertEquals(40, ClientServerStatus.getSlowModeInterval());
        game.type("tick 200");
        assertEquals(2, received.size(), "only once");
    }
}
