/*
 * Checks the server config file through ServerCelestiaConfig.get(): defaults written when the file
 * is missing, hand edits read without a restart, clamping, each max kept at or above its min, the
 * slowModeDefault aliases, and an older file rewritten with every key. The tests run in @Order
 * sequence on one static temp dir, because the first test sets the config dir supplier and every
 * edit must get a newer modification time from the shared stamp.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.config.ServerCelestiaConfig;
import com.michael.celestia.platform.CelestiaPlatform;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.List;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerConfigRulesTest {
    @TempDir
    static Path dir;
    /**
     * Advanced by one minute before each write, so every edit is newer than any file already seen.
     */
    static long stamp = 1_000_000_000_000L;

    /** A hand edit, with a modification time the config has not seen yet. */
    static ServerCelestiaConfig edit(String text) throws Exception {
        Path file = dir.resolve("celestia-server.properties");
        Files.writeString(file, text);
        Files.setLastModifiedTime(file, FileTime.fromMillis(stamp += 60_000));
        return ServerCelestiaConfig.get();
    }

    static void assertOnDisk(String... lines) throws Exception {
        List<String> file = Files.readAllLines(dir.resolve("celestia-server.properties"));
        // A complete file has exactly 22 key lines, and this holds again after an older file is
        // rewritten.
        assertEquals(22, file.stream().filter(l -> l.contains("=")).count(), file.toString());
        assertTrue(file.containsAll(List.of(lines)), file.toString());
    }

    @Test
    @Order(1)
    void missingFileGetsTheDefaultsAndHandEditsApplyWithoutRestart() throws Exception {
        CelestiaPlatform.setConfigDirSupplier(() -> dir);
        ServerCelestiaConfig config = ServerCelestiaConfig.get();
        assertOnDisk("slowModeDefault=false", "slowModeInterval=70", "nightlyStarMin=6", "showerDuration=4800", "endClusterMax=5");
        // Reading through the instance obtained earlier shows that hand edits apply without a
        // restart.
        edit("slowModeInterval=120\nnightlyStarMin=6\nnormalClusterChance=1\nshowerDuration=600\nendStarChance=9\n");
        assertEquals(120, config.getSlowModeInterval());
        assertEquals(600, config.getShowerDuration());
    }

    @Test
    @Order(2)
    void valuesAreClampedAndEachMaxStaysAtOrAboveItsMin() throws Exception {
        // Worked clamps: 5 rises to 10, 1 to 40, 999999 drops to 24000 and -5 rises to 0. The
        // nightly min of 500 drops to 100 and pulls the max of 2 up to 100. Cluster max 4 is
        // raised to its min of 9, 200 drops to 100, and end max 1 is raised to its min of 4. The
        // text "abc" gives the default 315.
        ServerCelestiaConfig c = edit("slowModeInterval=5\nnightlyFirstStarWindow=1\nshowerDuration=999999\n"
                + "normalClusterChance=-5\nnightlyStarMin=500\nnightlyStarMax=2\nnormalClusterMin=9\nnormalClusterMax=4\n"
                + "showerClusterMax=200\nendClusterMin=4\nendClusterMax=1\nendStarChance=abc\n");
        assertEquals(List.of(10, 40, 24000, 0, 100, 9, 100, 4, 315), List.of(c.getSlowModeInterval(),
                c.getNightlyFirstStarWindow(), c.getShowerDuration(), c.getNormalClusterChance(), c.getNightlyStarMax(),
                c.getNormalClusterMax(), c.getShowerClusterMax(), c.getEndClusterMax(), c.getEndStarChance()));
    }

    @Test
    @Order(3)
    void slowModeDefaultAcceptsBooleanAliases() throws Exception {
        for (String on : new String[] {"on", "yes", "1", " YES "}) {
            // Reset to off first, so a true result can only come from the alias under test; the
            // off loop resets to on for the same reason.
            edit("slowModeDefault=off\n");
            assertTrue(edit("slowModeDefault=" + on + "\n").isSlowModeDefault(), on);
        }
        // "maybe" is not an alias, and it reads as false, the default.
        for (String off : new String[] {"off", "no", "0", "maybe"}) {
            edit("slowModeDefault=on\n");
            assertFalse(edit("slowModeDefault=" + off + "\n").isSlowModeDefault(), off);
        }
    }

    @Test
    @Order(4)
    void olderFileIsRewrittenWithTheNewerKeysAndKeepsItsValues() throws Exception {
        // The file holds only four keys. The rewrite adds every missing key with its default and
        // writes "yes" back as "true".
        ServerCelestiaConfig c = edit("slowModeDefault=yes\nslowModeInterval=90\nnightlyStarMax=9\nshowerClusterMin=7\n");
        assertOnDisk("nightlyStarMin=6", "normalClusterChance=12000", "showerDuration=4800", "endStarChance=315",
                "slowModeDefault=true", "slowModeInterval=90", "nightlyStarMax=9", "showerClusterMin=7");
        assertEquals(90, c.getSlowModeInterval());
        // A fresh get() after the rewrite still carries the hand-edited value of 7.
        assertEquals(7, ServerCelestiaConfig.get().getShowerClusterMin());
    }
}
