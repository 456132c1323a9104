/*
 * Tests that join worlds on a simulated client, build a chamber with Host helpers and tick the
 * client, then check the counters on the mod's shared TrialSession and the data.yml written for
 * each world. Every test starts with enterChamber, then drives keys, the clock, the player's
 * position, the config and chat commands between ticks.
 */
package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollafen.trialtracker.session.TrialSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ClientWorld;
import net.minecraft.class_1308;
import net.minecraft.class_156;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_8961;
import net.minecraft.class_8967;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldTrackingTest extends Host {
    /**
     * The client's own session, shared by every test; the exact counts asserted below expect it to
     * start over in each newly joined world.
     */
    static TrialSession SESSION;

    @BeforeAll
    static void session() {
        SESSION = TrialTrackerClient.SESSION;
    }

    static void enterChamber(String save) {
        join(client, save);
        placeChamber(client);
        client.tick(12);
    }

    /**
     * crosshair and used may differ: a use on a block other than the one under the crosshair
     * counts neither a vault nor a key, as the keys test shows.
     */
    static void useKey(class_1792 key, class_2338 crosshair, class_2338 used) {
        client.field_1724.setHeldItem(key);
        client.lookAt(crosshair);
        client.useBlock(used);
    }

    static String worldData(String save) throws Exception {
        return Files.readString(gameDir.resolve("trialtracker/world-data/singleplayer_" + save + "/data.yml"));
    }

    @Test
    void scanningCountsEachBlockOnceAndSavesTheWorldData() throws Exception {
        enterChamber("scan");
        client.tick(40);
        // Two vaults and one spawner were placed, and each is counted once over 52 ticks of
        // scanning.
        assertEquals(2, SESSION.getVaultsSeen());
        assertEquals(1, SESSION.getSpawnersSeen());
        assertEquals(0, SESSION.getSpawnersActivated());
        String data = worldData("scan");
        assertTrue(data.contains("seen_vaults:\n- -4,64,5\n- 4,64,5\n"), data);
        assertTrue(data.contains("seen_spawners:\n- 0,64,5\n"), data);

        // The spawner stays ACTIVE, then COOLDOWN, for 22 ticks each; one activation is counted
        // and saved under activated_spawners.
        class_8961 spawner = (class_8961) client.field_1687.method_8321(SPAWNER);
        spawner.setState(class_8967.ACTIVE);
        client.tick(22);
        spawner.setState(class_8967.COOLDOWN);
        client.tick(22);
        assertEquals(1, SESSION.getSpawnersActivated());
        assertTrue(worldData("scan").contains("activated_spawners:\n- 0,64,5\n"));
    }

    @Test
    void keysOpenTheVaultUnderTheCrosshairOnce() {
        enterChamber("keys");
        // VAULT opens with field_47315 (opened 1, keys 1); field_50139 on OMINOUS_VAULT twice
        // gives opened 2 and ominous 1, yet keys 3, since a repeat on an opened vault still counts
        // the key.
        useKey(class_1802.field_47315, VAULT, VAULT);
        assertEquals(1, SESSION.getVaultsOpened());
        assertEquals(0, SESSION.getOminousVaultsOpened());
        useKey(class_1802.field_50139, OMINOUS_VAULT, OMINOUS_VAULT);
        useKey(class_1802.field_50139, OMINOUS_VAULT, OMINOUS_VAULT);
        assertEquals(2, SESSION.getVaultsOpened());
        assertEquals(1, SESSION.getOminousVaultsOpened());
        assertEquals(3, SESSION.getKeysUsed());

        class_2338 elsewhere = new class_2338(8, 64, 10);
        client.field_1687.setBlockState(elsewhere, class_2246.field_48851.defaultState());
        // The crosshair is on VAULT but elsewhere is used, so nothing counts; an AIR hand counts
        // nothing either, leaving opened 2 and keys 3.
        useKey(class_1802.field_47315, VAULT, elsewhere);
        useKey(class_1802.AIR, elsewhere, elsewhere);
        assertEquals(2, SESSION.getVaultsOpened());
        assertEquals(3, SESSION.getKeysUsed());

        class_2338 fourth = new class_2338(8, 64, 14);
        client.field_1687.setBlockState(fourth, class_2246.field_48851.defaultState());
        // Recent coords run newest first, written as "x, y, z", and hold three: once elsewhere and
        // fourth open, the oldest, VAULT at 4, 64, 5, drops out.
        useKey(class_1802.field_47315, elsewhere, elsewhere);
        useKey(class_1802.field_47315, fourth, fourth);
        assertEquals(List.of("8, 64, 14", "8, 64, 10", "-4, 64, 5"), SESSION.getRecentVaultCoords());
    }

    @Test
    void mobsDyingWithin24BlocksCountOnce() {
        enterChamber("kills");
        // Only near, at (5, 64, 5), is within the 24 blocks the test name gives; far at x 40 is
        // not, and five ticks leave the kill counted once.
        class_1308 near = new class_1308(5.0D, 64.0D, 5.0D);
        class_1308 far = new class_1308(40.0D, 64.0D, 0.0D);
        client.field_1687.addEntity(near);
        client.field_1687.addEntity(far);
        near.kill();
        far.kill();
        client.tick(5);
        assertEquals(1, SESSION.getKills());
        // A mob that is removed rather than killed also counts as a kill.
        class_1308 removed = new class_1308(-5.0D, 64.0D, 5.0D);
        client.field_1687.addEntity(removed);
        removed.remove();
        client.tick();
        assertEquals(2, SESSION.getKills());
    }

    @Test
    void aSessionStopsAfterAutoStopMinutes() {
        enterChamber("autostop");
        // 29 minutes is one short of the 30 the chat message names, so the session still runs; the
        // next minute stops it, keeps it as the last session and names the first chamber.
        class_156.advanceClock(29 * 60_000L);
        client.tick();
        assertTrue(SESSION.isActive());
        class_156.advanceClock(60_000L);
        client.tick();
        assertFalse(SESSION.isActive());
        assertTrue(TrialTrackerClient.WORLD_DATA.getLastSession(client).getDurationMillis() >= 30 * 60_000L);
        assertEquals("Trial Chamber #1", TrialTrackerClient.WORLD_DATA.getChambers(client).get(0).getName());
        assertTrue(client.chat.contains("[TrialStats] Session auto-stopped after 30 minutes"), client.chat.toString());
    }

    @Test
    void walkingPastAutoResetDistanceResetsTheSession() {
        enterChamber("autoreset");
        // At x 200.5 the session goes on; at x 300.5 it resets, and a reset leaves no last session
        // available, unlike the auto-stop.
        client.field_1724.setPos(200.5D, 64.0D, 0.5D);
        client.tick();
        assertTrue(SESSION.isActive());
        client.field_1724.setPos(300.5D, 64.0D, 0.5D);
        client.tick();
        assertFalse(SESSION.isActive());
        assertFalse(TrialTrackerClient.WORLD_DATA.getLastSession(client).isAvailable());
    }

    static long particles(class_2394 type) {
        return client.field_1687.particles.stream().filter(particle -> particle.type() == type).count();
    }

    @Test
    void markersShowOpenedVaultsAndSpawnersOnlyInNearOnly() throws Exception {
        enterChamber("markers");
        useKey(class_1802.field_47315, VAULT, VAULT);
        useKey(class_1802.field_50139, OMINOUS_VAULT, OMINOUS_VAULT);
        ClientWorld world = client.field_1687;
        // Cleared so only the next ticks' particles count: after seven ticks, eight of each of
        // three types, all at heights 64.1 or 64.9.
        world.particles.clear();
        client.tick(7);
        assertEquals(8, particles(class_2398.field_11211));
        assertEquals(8, particles(class_2398.field_22246));
        assertEquals(8, particles(class_2398.field_11240));
        assertTrue(world.particles.stream().allMatch(particle -> particle.y() == 64.1D || particle.y() == 64.9D));

        client.field_1724.setPos(0.5D, 64.0D, 40.5D);
        world.particles.clear();
        client.tick(7);
        assertEquals(0, world.particles.size());
        client.field_1724.setPos(0.5D, 64.0D, 0.5D);

        // Neither COORDS_ONLY nor the markers command leaves particles; the command is sent a
        // second time to turn markers back on, since the config and session outlive this test.
        editConfig(client, gameDir, "NEAR_ONLY", "COORDS_ONLY");
        world.particles.clear();
        client.tick(14);
        assertEquals(0, world.particles.size());
        editConfig(client, gameDir, "COORDS_ONLY", "NEAR_ONLY");
        client.sendChat("/trialtracker markers");
        client.tick(14);
        assertEquals(0, world.particles.size());
        client.sendChat("/trialtracker markers");
    }

    @Test
    void eachWorldKeepsItsOwnDataAndLeavingSavesAndClears() throws Exception {
        enterChamber("alpha");
        useKey(class_1802.field_47315, VAULT, VAULT);
        client.leaveWorld();
        client.tick();
        assertFalse(SESSION.isActive());
        assertEquals(0, SESSION.getVaultsOpened());
        assertTrue(worldData("alpha").contains("opened_vaults:\n- 4,64,5\n"), worldData("alpha"));

        client.joinSingleplayer("beta");
        client.tick(12);
        assertTrue(worldData("beta").contains("seen_vaults: [\n"), worldData("beta"));
        join(client, "alpha");
        placeChamber(client);
        client.tick(12);
        // Back in alpha, the vaults already saved there are not counted as seen again.
        assertEquals(0, SESSION.getVaultsSeen());

        client.leaveWorld();
        client.tick();
        // A server's folder is named server_ plus host and port, with the colon turned into an
        // underscore.
        client.joinServer("play.example.net:25565");
        client.tick(12);
        assertTrue(Files.exists(gameDir.resolve("trialtracker/world-data/server_play.example.net_25565/data.yml")));

        // A file cut off inside a list: its seen vault is not carried over, so both vaults count
        // as seen and the file is rewritten whole.
        Path halfWritten = gameDir.resolve("trialtracker/world-data/singleplayer_gamma/data.yml");
        Files.createDirectories(halfWritten.getParent());
        Files.writeString(halfWritten, "seen_vaults:\n- 4,64,5\nopened_vaults: [\n");
        enterChamber("gamma");
        assertEquals(2, SESSION.getVaultsSeen());
        assertTrue(worldData("gamma").contains("seen_vaults:\n- -4,64,5\n- 4,64,5\n"), worldData("gamma"));
    }
}
