/*
 * Checks the client config file rules through ClientCelestiaConfig.get(): defaults written when
 * the file is missing, hand edits read without a restart, clamping from both the file and the
 * setters, and the boolean and trail-detail aliases. All tests share one static temp dir and run
 * in @Order sequence, because the first test points the platform's config dir supplier at that dir
 * and creates the file that the later tests overwrite through edit.
 */
package com.michael.celestia.rules;

import static org.junit.jupiter.api.Assertions.*;

import com.michael.celestia.client.config.ClientCelestiaConfig;
import com.michael.celestia.client.config.ClientCelestiaConfig.TrailDetail;
import com.michael.celestia.platform.CelestiaPlatform;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.List;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientConfigRulesTest {
    @TempDir
    static Path dir;
    /**
     * Each edit adds one minute before the value is used, so the first edit gets 1_000_000_060_000
     * and every later edit gets a strictly newer modification time than any file written before
     * it.
     */
    static long stamp = 1_000_000_000_000L;

    /** A hand edit, with a modification time the config has not seen yet. */
    static ClientCelestiaConfig edit(String text) throws Exception {
        Path file = dir.resolve("celestia-client.properties");
        Files.writeString(file, text);
        Files.setLastModifiedTime(file, FileTime.fromMillis(stamp += 60_000));
        // The first test reads the new values through an instance it obtained before the edit, so
        // the reload must show on that earlier instance too.
        return ClientCelestiaConfig.get();
    }

    static void assertOnDisk(String... lines) throws Exception {
        List<String> file = Files.readAllLines(dir.resolve("celestia-client.properties"));
        // Only checks that the listed lines are present; the whole file goes into the failure
        // message.
        assertTrue(file.containsAll(List.of(lines)), file.toString());
    }

    @Test
    @Order(1)
    void missingFileGetsTheDefaultsAndHandEditsApplyWithoutRestart() throws Exception {
        // This must run before the first get(), so that the missing file is created in the temp
        // dir that the later ordered tests edit.
        CelestiaPlatform.setConfigDirSupplier(() -> dir);
        ClientCelestiaConfig config = ClientCelestiaConfig.get();
        // The defaults are written as formatted text, with power at two decimals and trail detail
        // as a lower-case name.
        assertOnDisk("localVisualPower=1.00", "trailDetail=maximum", "glowEnabled=true", "maxConcurrentStars=8",
                "singleplayerSlowModeEnabled=false", "singleplayerSlowModeInterval=70");
        edit("localVisualPower=1.5\ntrailDetail=low\nmaxConcurrentStars=3\n");
        assertEquals(1.5F, config.getLocalVisualPower());
        assertEquals(TrailDetail.LOW, config.getTrailDetail());
        assertEquals(3, config.getMaxConcurrentStars());
    }

    @Test
    @Order(2)
    void valuesAreClampedFromTheFileAndFromTheSetters() throws Exception {
        ClientCelestiaConfig c = edit("localVisualPower=9\nmaxConcurrentStars=0\nsingleplayerSlowModeInterval=999\n");
        // The file values are clamped on read: 9 drops to 2.0, 0 rises to 1, and 999 drops to 240.
        assertEquals(List.of(2.0F, 1, 240),
                List.of(c.getLocalVisualPower(), c.getMaxConcurrentStars(), c.getSingleplayerSlowModeInterval()));
        c.setLocalVisualPower(0.1F);
        c.setMaxConcurrentStars(99);
        c.setSingleplayerSlowModeInterval(5);
        // The setters clamp and save too, which shows the ranges are 0.5 to 2.0, 1 to 32 and 10 to
        // 240.
        assertOnDisk("localVisualPower=0.50", "maxConcurrentStars=32", "singleplayerSlowModeInterval=10");
    }

    @Test
    @Order(3)
    void booleanSettingsAcceptAliases() throws Exception {
        // The accepted forms include " TRUE ", so surrounding spaces and upper case are tolerated.
        for (String on : new String[] {"on", "yes", "1", " TRUE "}) {
            assertTrue(edit("singleplayerSlowModeEnabled=" + on + "\n").isSingleplayerSlowModeEnabled(), on);
        }
        for (String off : new String[] {"off", "no", "0"}) {
            assertFalse(edit("glowEnabled=" + off + "\n").isGlowEnabled(), off);
        }
        // glowEnabled defaults to true, so text that is neither an on nor an off alias reads as
        // true.
        assertTrue(edit("glowEnabled=sometimes\n").isGlowEnabled(), "unknown text gives the default");
    }

    @Test
    @Order(4)
    void trailDetailNamesAndAliases() throws Exception {
        // Null, mixed case, spaced, hyphenated and Spanish-style forms all map to MAXIMUM.
        for (String max : new String[] {"max", "Maximum Cinematic", "maximo-cinematico", "ultra", null}) {
            assertEquals(TrailDetail.MAXIMUM, TrailDetail.fromName(max), max);
        }
        assertEquals(TrailDetail.LOW, TrailDetail.fromName(" Low "));
        // A value read from the file goes through the same alias rules as fromName.
        assertEquals(TrailDetail.MAXIMUM, edit("trailDetail=Maximum Cinematic\n").getTrailDetail());
    }
}
