package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollafen.trialtracker.gui.HistoryDetailScreen;
import com.sollafen.trialtracker.gui.HistoryScreen;
import com.sollafen.trialtracker.gui.LastSessionScreen;
import com.sollafen.trialtracker.gui.RenameChamberScreen;
import com.sollafen.trialtracker.gui.VaultLocationsScreen;

import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_1802;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

/**
 * Walks the HUD and each mod screen through the shared Host client, reading back the text drawn by
 * client.render() and the widgets of the screen in field_1755. open sends a command and ticks
 * once, since screens appear only on the next tick. openVaults uses the vault with one held item
 * and the ominous vault with another, giving two vaults opened, one of them ominous. historyRows
 * keeps only the widgets whose label ends in "visits", which are the rows of the history list.
 */
class ScreensTest extends Host {
    static List<String> drawn() {
        return client.render().texts;
    }

    static class_437 open(String command) {
        client.sendChat(command);
        client.tick();
        return client.field_1755;
    }

    static void openVaults() {
        client.field_1724.setHeldItem(class_1802.field_47315);
        client.lookAt(VAULT);
        client.useBlock(VAULT);
        client.field_1724.setHeldItem(class_1802.field_50139);
        client.lookAt(OMINOUS_VAULT);
        client.useBlock(OMINOUS_VAULT);
    }

    static boolean active(String label) {
        return client.field_1755.find(class_4185.class, label).field_22763;
    }

    static List<String> historyRows() {
        return client.field_1755.children().stream().map(widget -> widget.getMessage().getString()).filter(label -> label.endsWith("visits")).toList();
    }

    @Test
    void theHudShowsTheSessionInsideAChamberOnly() {
        join(client, "hud");
        placeChamber(client);
        client.tick(12);
        openVaults();
        List<String> hud = drawn();
        assertTrue(hud.containsAll(List.of("TrialStats", "Status: Active", "Elapsed: 00:00", "Vaults Opened: 2", "Spawners Triggered: 0")), hud.toString());

        client.field_1690.field_1842 = true;
        assertFalse(drawn().contains("TrialStats"));
        client.field_1690.field_1842 = false;
        client.sendChat("/trialtracker hud");
        assertFalse(drawn().contains("TrialStats"));
        client.sendChat("/trialtracker hud");
        client.field_1724.setPos(100.5D, 64.0D, 0.5D);
        client.tick(12);
        assertFalse(drawn().contains("TrialStats"));
    }

    @Test
    void theMainScreenButtonsFollowTheSessionAndAct() throws Exception {
        join(client, "main");
        placeChamber(client);
        editConfig(client, gameDir, "auto_start_session: true", "auto_start_session: false");
        client.tick(12);
        open("/trialtracker");
        assertTrue(active("Start"));
        assertFalse(active("Stop"));
        assertFalse(active("Save Current Chamber"));

        client.field_1755.press("Start");
        class_156.advanceClock(1000L);
        client.tick();
        assertTrue(TrialTrackerClient.SESSION.isActive());
        assertFalse(active("Start"));
        assertTrue(active("Stop"));
        // The first save of the current chamber creates a history entry, and the second updates
        // that same entry.
        client.field_1755.press("Save Current Chamber");
        assertEquals("[TrialStats] Saved chamber to history", client.chat.get(client.chat.size() - 1));
        client.field_1755.press("Save Current Chamber");
        assertEquals("[TrialStats] Updated existing chamber history entry", client.chat.get(client.chat.size() - 1));

        // Auto Start turns auto start back on and relabels itself. Toggle HUD is pressed twice, so
        // the HUD ends enabled.
        client.field_1755.press("Auto Start");
        assertTrue(TrialTrackerClient.CONFIG.getConfig().tracking.autoStart);
        assertEquals("Auto Start: On", client.field_1755.find(class_4185.class, "Auto Start").getMessage().getString());
        client.field_1755.press("Toggle Markers");
        assertFalse(TrialTrackerClient.SESSION.isMarkersEnabled());
        client.field_1755.press("Toggle HUD");
        assertFalse(TrialTrackerClient.CONFIG.getConfig().hud.enabled);
        client.field_1755.press("Toggle HUD");
        openVaults();
        // Recent Vaults is not drawn in NEAR_ONLY mode. Switching the file to COORDS_ONLY lists
        // both opened vaults on one line, and the mode is then switched back.
        assertFalse(drawn().contains("Recent Vaults"));

        editConfig(client, gameDir, "NEAR_ONLY", "COORDS_ONLY");
        List<String> screen = drawn();
        assertTrue(screen.contains("Recent Vaults") && screen.contains("-4, 64, 5 | 4, 64, 5"), screen.toString());
        editConfig(client, gameDir, "COORDS_ONLY", "NEAR_ONLY");

        // Stop ends the session and Reset zeroes the vault count. Each Back returns to the main
        // screen, the config screen is left with Cancel, and Close leaves field_1755 null.
        client.field_1755.press("Stop");
        assertFalse(TrialTrackerClient.SESSION.isActive());
        client.field_1755.press("Reset");
        assertEquals(0, TrialTrackerClient.SESSION.getVaultsOpened());
        client.field_1755.press("Last Session");
        assertInstanceOf(LastSessionScreen.class, client.field_1755);
        client.field_1755.press("Back");
        client.field_1755.press("Chamber History");
        assertInstanceOf(HistoryScreen.class, client.field_1755);
        client.field_1755.press("Back");
        client.field_1755.press("Config");
        assertEquals("ConfigScreen", client.field_1755.getClass().getSimpleName());
        client.field_1755.press("Cancel");
        client.field_1755.press("Close");
        assertNull(client.field_1755);
    }

    @Test
    void theLastSessionScreenShowsTheStoredSessionOrTheEmptyMessage() {
        join(client, "last");
        open("/trialtracker last");
        assertTrue(drawn().contains("No completed session yet"));

        placeChamber(client);
        client.tick(12);
        openVaults();
        client.sendChat("/trialtracker stop");
        List<String> screen = drawn();
        assertTrue(screen.containsAll(List.of("Last Completed Session", "Vaults Opened", "2", "Ominous Vaults", "1", "Origin", "0, 64, 5")), screen.toString());
        client.field_1755.press("Done");
        assertNull(client.field_1755);
    }

    @Test
    void theHistoryListsSevenRowsNewestFirstAndScrolls() throws Exception {
        join(client, "history");
        open("/trialtracker history");
        assertTrue(drawn().contains("No saved chambers yet. Start a run or use Save Current Chamber."));
        for (int i = 0; i < 10; i++) {
            client.field_1724.setPos(i * 30.5D, 64.0D, 0.5D);
            client.sendChat("/trialtracker start");
            class_156.advanceClock(1000L);
            client.sendChat("/trialtracker stop");
            Thread.sleep(2L);
        }
        open("/trialtracker history");
        List<String> rows = historyRows();
        assertEquals(7, rows.size());
        assertTrue(rows.get(0).startsWith("Trial Chamber #10  |  ") && rows.get(6).startsWith("Trial Chamber #4  |  "), rows.toString());
        for (int i = 0; i < 5; i++) {
            client.field_1755.press("Down");
        }
        assertTrue(historyRows().get(0).startsWith("Trial Chamber #7  |"));
        assertTrue(historyRows().get(6).startsWith("Trial Chamber #1  |"));
        assertTrue(client.field_1755.method_25401(0, 0, 0, 1));
        assertTrue(historyRows().get(0).startsWith("Trial Chamber #8  |"));
        assertTrue(client.field_1755.method_25401(0, 0, 0, -1));
        assertFalse(client.field_1755.method_25401(0, 0, 0, -1));
        // Up from the last offset moves back to #8 at the top.
        client.field_1755.press("Up");
        assertTrue(historyRows().get(0).startsWith("Trial Chamber #8  |"));
    }

    @Test
    void theDetailScreenRenamesShowsVaultsAndDeletes() {
        join(client, "detail");
        placeChamber(client);
        client.tick(12);
        openVaults();
        client.sendChat("/trialtracker stop");
        open("/trialtracker history");
        client.field_1755.press(historyRows().get(0));
        assertInstanceOf(HistoryDetailScreen.class, client.field_1755);
        List<String> detail = drawn();
        assertTrue(detail.containsAll(List.of("Trial Chamber #1", "Coordinates", "0, 64, 5", "Visits", "Vaults Opened", "2", "Ominous Vaults", "1")), detail.toString());

        rename("  Boss Room  ");
        assertTrue(drawn().contains("Boss Room"));
        rename("   ");
        assertTrue(drawn().contains("Boss Room"));
        client.field_1755.press("Rename");
        client.field_1755.type("x".repeat(60));
        assertEquals(48, client.field_1755.find(class_342.class, "Name").method_1882().length());
        client.field_1755.press("Cancel");

        // The vault screen ends with the two headings, followed by the normal vault and then the
        // ominous vault.
        client.field_1755.press("Show Vault Locations");
        assertInstanceOf(VaultLocationsScreen.class, client.field_1755);
        List<String> vaults = drawn();
        assertEquals(List.of("Normal Vaults", "Ominous Vaults", "4, 64, 5", "-4, 64, 5"), vaults.subList(vaults.size() - 4, vaults.size()));
        client.field_1755.press("Back");
        // Delete posts a chat message, returns to HistoryScreen and leaves the world with no
        // chamber records.
        client.field_1755.press("Delete");
        assertEquals("[TrialStats] Deleted chamber history entry", client.chat.get(client.chat.size() - 1));
        assertInstanceOf(HistoryScreen.class, client.field_1755);
        assertTrue(TrialTrackerClient.WORLD_DATA.getChambers(client).isEmpty());
    }

    /**
     * Clears the Name field before typing, so the saved name is exactly the given text before any
     * trimming.
     */
    static void rename(String name) {
        client.field_1755.press("Rename");
        assertInstanceOf(RenameChamberScreen.class, client.field_1755);
        client.field_1755.find(class_342.class, "Name").method_1852("");
        client.field_1755.type(name);
        client.field_1755.press("Save");
    }
}
