package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollafen.trialtracker.data.ChamberRecord;
import com.sollafen.trialtracker.gui.HistoryScreen;
import com.sollafen.trialtracker.gui.LastSessionScreen;
import com.sollafen.trialtracker.gui.TrialTrackerScreen;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

/**
 * Exercises the /trialtracker subcommands and their key bindings through the shared Host client.
 * It checks the chat reply, the session, the world data and the config file on disk. type and
 * press both assert the newest chat line, which must carry the "[TrialStats] " prefix. press ticks
 * once, because the key press is only acted on during a tick. Each test joins a fresh save. The
 * reload test puts scan_radius back so the shared file is unchanged for the others.
 */
class CommandsTest extends Host {
    static String lastChat() {
        return client.chat.get(client.chat.size() - 1);
    }

    static void type(String command, String answer) {
        client.sendChat(command);
        assertEquals("[TrialStats] " + answer, lastChat());
    }

    static void press(int keyCode, String answer) {
        client.pressKey(keyCode);
        client.tick();
        assertEquals("[TrialStats] " + answer, lastChat());
    }

    static String config() throws Exception {
        return Files.readString(configFile(gameDir));
    }

    @Test
    void startStopAndResetCommandsRecordTheChamberOnStopOnly() {
        join(client, "commands");
        placeChamber(client);
        client.tick(12);
        type("/trialtracker start", "Session started");
        client.tick(12);
        client.field_1724.setHeldItem(class_1802.field_47315);
        client.lookAt(VAULT);
        client.useBlock(VAULT);
        type("/trialtracker stop", "Session stopped");
        assertEquals(1, TrialTrackerClient.WORLD_DATA.getLastSession(client).getVaultsOpened());
        List<ChamberRecord> chambers = TrialTrackerClient.WORLD_DATA.getChambers(client);
        assertEquals(1, chambers.size());
        assertEquals("Trial Chamber #1", chambers.get(0).getName());
        assertEquals("0, 64, 5", chambers.get(0).getOrigin());

        // A second session started from (6.5, 64, 8.5) keeps the floored position "6, 64, 8" as
        // its own origin. It is still counted against the existing chamber: one record, two visits
        // and a vault total of one, since this session opened none.
        client.field_1724.setPos(6.5D, 64.0D, 8.5D);
        type("/trialtracker start", "Session started");
        class_156.advanceClock(1000L);
        type("/trialtracker stop", "Session stopped");
        assertEquals("6, 64, 8", TrialTrackerClient.WORLD_DATA.getLastSession(client).getChamberOrigin());
        assertEquals(1, chambers.size());
        assertEquals(2, chambers.get(0).getTotalVisits());
        assertEquals(1, chambers.get(0).getTotalVaultsOpened());

        // Reset ends the session without recording it, so the visit count stays at two.
        type("/trialtracker start", "Session started");
        type("/trialtracker reset", "Session reset");
        assertFalse(TrialTrackerClient.SESSION.isActive());
        assertEquals(2, chambers.get(0).getTotalVisits());
        assertEquals(0, TrialTrackerClient.WORLD_DATA.getLastSession(client).getVaultsOpened());
    }

    @Test
    void sessionKeysStartStopAndReset() {
        join(client, "keys");
        press(75, "Session started");
        assertTrue(TrialTrackerClient.SESSION.isActive());
        class_156.advanceClock(1000L);
        press(76, "Session stopped");
        assertFalse(TrialTrackerClient.SESSION.isActive());
        assertTrue(TrialTrackerClient.WORLD_DATA.getLastSession(client).isAvailable());
        press(75, "Session started");
        press(59, "Session reset");
        assertFalse(TrialTrackerClient.SESSION.isActive());
    }

    @Test
    void toggleDisablesTrackingAndIsSaved() throws Exception {
        join(client, "toggle");
        placeChamber(client);
        client.tick(12);
        type("/trialtracker toggle", "Mod disabled");
        assertTrue(config().contains("global_enable: false"));
        class_2338 newVault = new class_2338(2, 64, -3);
        client.field_1687.setBlockState(newVault, class_2246.field_48851.defaultState());
        client.tick(23);
        assertFalse(TrialTrackerClient.isInsideTrialChamber());
        assertEquals(2, TrialTrackerClient.SESSION.getVaultsSeen());

        press(39, "Mod enabled");
        assertTrue(config().contains("global_enable: true"));
        client.tick(12);
        assertTrue(TrialTrackerClient.isInsideTrialChamber());
        assertEquals(3, TrialTrackerClient.SESSION.getVaultsSeen());
    }

    @Test
    void hudAndMarkerToggles() throws Exception {
        join(client, "toggles");
        type("/trialtracker hud", "Compact HUD disabled");
        assertTrue(config().contains("hud:\n  enabled: false"));
        press(74, "Compact HUD enabled");
        assertTrue(config().contains("hud:\n  enabled: true"));
        type("/trialtracker markers", "Markers disabled");
        assertFalse(TrialTrackerClient.SESSION.isMarkersEnabled());
        type("/trialtracker markers", "Markers enabled");
        assertTrue(TrialTrackerClient.SESSION.isMarkersEnabled());
    }

    @Test
    void reloadReadsTheFileEditedOnDisk() throws Exception {
        join(client, "reload");
        editConfig(client, gameDir, "scan_radius: 8", "scan_radius: 20");
        assertEquals("[TrialStats] Configuration reloaded", lastChat());
        assertEquals(20, TrialTrackerClient.CONFIG.getConfig().tracking.scanRadius);
        editConfig(client, gameDir, "scan_radius: 20", "scan_radius: 8");
    }

    @Test
    void screenCommandsAndKeysOpenTheirScreensOnTheNextTick() {
        join(client, "screens");
        type("/trialtracker", "Opened menu");
        assertNull(client.field_1755);
        client.tick();
        assertInstanceOf(TrialTrackerScreen.class, client.field_1755);
        type("/trialtracker last", "Opened last session");
        client.tick();
        assertInstanceOf(LastSessionScreen.class, client.field_1755);
        type("/trialtracker history", "Opened chamber history");
        client.tick();
        assertInstanceOf(HistoryScreen.class, client.field_1755);
        type("/trialtracker gui", "Opened menu");
        client.tick();
        assertInstanceOf(TrialTrackerScreen.class, client.field_1755);
        client.pressKey(72);
        client.tick();
        assertInstanceOf(LastSessionScreen.class, client.field_1755);
        client.pressKey(71);
        client.tick();
        assertInstanceOf(TrialTrackerScreen.class, client.field_1755);
    }
}
