package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_156;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;

/**
 * Uses the shared Host client to check what loading writes and registers, and when a placed
 * spawner and vaults put the player inside a trial chamber. Whether entering starts a session
 * depends on auto_start_session. The second test flips that setting through editConfig and flips
 * it back at its end, because the client, game directory and config file are static and shared by
 * the whole class.
 */
class ChamberDetectionTest extends Host {
    @Test
    void loadingCreatesTheDefaultConfigAndRegistersSevenKeys() throws Exception {
        // Host.load starts the client with no config text, so this file was written by the mod
        // itself while loading.
        String config = Files.readString(configFile(gameDir));
        assertTrue(config.contains("global_enable: true"), config);
        assertTrue(config.contains("scan_radius: 8"), config);
        assertTrue(config.contains("auto_start_session: true"), config);
        assertTrue(config.contains("vault_render_mode: NEAR_ONLY"), config);
        // Registration order is checked as well. The other tests show that 75 starts, 76 stops and
        // 59 resets a session, 39 toggles the mod, 74 toggles the HUD, 72 opens the last session
        // and 71 opens the menu.
        assertEquals(List.of(71, 72, 74, 75, 76, 59, 39), KeyBindingHelper.REGISTERED.stream().map(class_304::getKeyCode).toList());
        assertTrue(KeyBindingHelper.REGISTERED.stream().allMatch(key -> key.getTranslationKey().startsWith("key.trialtracker.")));
    }

    @Test
    void walkingIntoAChamberStartsASessionOnlyWithAutoStart() throws Exception {
        join(client, "autostart");
        placeChamber(client);
        client.tick(12);
        assertTrue(TrialTrackerClient.isInsideTrialChamber());
        assertTrue(TrialTrackerClient.SESSION.isActive());
        assertTrue(client.chat.contains("[TrialStats] Session started"), client.chat.toString());

        editConfig(client, gameDir, "auto_start_session: true", "auto_start_session: false");
        client.chat.clear();
        join(client, "manual");
        placeChamber(client);
        client.tick(12);
        assertTrue(TrialTrackerClient.isInsideTrialChamber());
        assertFalse(TrialTrackerClient.SESSION.isActive());
        assertFalse(client.chat.contains("[TrialStats] Session started"), client.chat.toString());
        editConfig(client, gameDir, "auto_start_session: false", "auto_start_session: true");
    }

    @Test
    void theGraceRadiusHoldsThePlayerInsideForTwelveSeconds() {
        join(client, "grace");
        placeChamber(client);
        client.tick(12);
        client.chat.clear();

        // The chamber is centred on (0, 64, 5), so this puts the player about 60 blocks away. They
        // still count as inside after the next scan, and only leave once 12.5 seconds pass on
        // class_156's clock.
        client.field_1724.setPos(60.5D, 64.0D, 5.5D);
        client.tick(12);
        assertTrue(TrialTrackerClient.isInsideTrialChamber());
        class_156.advanceClock(12_500L);
        client.tick(12);
        assertFalse(TrialTrackerClient.isInsideTrialChamber());
        assertTrue(client.chat.contains("[TrialStats] Left Trial Chamber (session still active)"), client.chat.toString());

        client.field_1724.setPos(0.5D, 64.0D, 0.5D);
        client.tick(12);
        assertTrue(TrialTrackerClient.isInsideTrialChamber());
        // At about 80 blocks the player is outside at once, without the clock moving, so the grace
        // hold covers only the nearer distance.
        client.field_1724.setPos(80.5D, 64.0D, 5.5D);
        client.tick(12);
        assertFalse(TrialTrackerClient.isInsideTrialChamber());
    }
}
