package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.config.VaultRenderMode;
import com.sollafen.trialtracker.gui.TrialTrackerScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_342;
import net.minecraft.class_4185;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Checks the config screen, the mod list entry and how a hand-edited config.yml is read, all on
 * one save joined once before the tests. openConfigTab starts from a new TrialTrackerScreen and
 * reaches a tab through its Config button. Since the file is shared, checks compare its text
 * before and after, and the hand-edit test writes the original text back and reloads at its end.
 */
class ConfigTest extends Host {
    @BeforeAll
    static void joinWorld() {
        client.joinSingleplayer("config");
    }

    static String config() throws Exception {
        return Files.readString(configFile(gameDir));
    }

    static void openConfigTab(String tab) {
        client.method_1507(new TrialTrackerScreen());
        client.field_1755.press("Config");
        client.field_1755.press(tab);
    }

    @Test
    void theConfigScreenSavesThroughApplyConfigAndCancelDiscards() throws Exception {
        openConfigTab("Tracking");
        client.field_1755.press("Auto Start Session");
        assertEquals("Auto Start Session: No", client.field_1755.find(class_4185.class, "Auto Start Session").getMessage().getString());
        client.field_1755.press("Save");
        assertInstanceOf(TrialTrackerScreen.class, client.field_1755);
        assertTrue(config().contains("auto_start_session: false"));
        assertEquals("Auto Start: Off", client.field_1755.find(class_4185.class, "Auto Start").getMessage().getString());

        String saved = config();
        openConfigTab("Markers");
        client.field_1755.press("Vault Render Mode");
        client.field_1755.press("General");
        client.field_1755.press("Mod Enabled");
        client.field_1755.press("Cancel");
        assertInstanceOf(TrialTrackerScreen.class, client.field_1755);
        assertEquals(saved, config());
        assertEquals(VaultRenderMode.NEAR_ONLY, TrialTrackerClient.CONFIG.getConfig().markers.vaultRenderMode);
    }

    @Test
    void aScaleOutsideItsBoundsIsRefused() throws Exception {
        String before = config();
        openConfigTab("HUD");
        class_342 scale = client.field_1755.find(class_342.class, "HUD Scale");
        scale.method_1852("");
        scale.type("5");
        client.field_1755.find(class_342.class, "HUD X").method_1852("20");
        assertTrue(client.render().texts.contains("Must be between 0.5 and 3.0"));
        client.field_1755.press("Save");
        assertEquals(before, config());
        assertEquals(8, TrialTrackerClient.CONFIG.getConfig().hud.x);
        client.field_1755.press("Cancel");
    }

    @Test
    void theModListEntryOpensTheTrackerScreen() {
        // The first modmenu entrypoint's factory builds a TrialTrackerScreen when given the
        // current screen as its parent.
        ModMenuApi entry = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        assertInstanceOf(TrialTrackerScreen.class, entry.getModConfigScreenFactory().create(client.field_1755));
    }

    @Test
    void aHandEditedFileLoadsLenientlyAndIsRewritten() throws Exception {
        String saved = config();
        Files.writeString(configFile(gameDir), """
                general:
                  global_enable: "no"
                hud:
                  scale: 0.1
                  x: 5000.7
                tracking:
                  scan_radius: 100
                  auto_start: false
                  auto_stop_minutes: 0
                markers:
                  vault_render_mode: coords_only
                """);
        client.sendChat("/trialtracker reload");
        ClientConfig config = TrialTrackerClient.CONFIG.getConfig();
        assertTrue(config.general.globalEnabled);
        assertEquals(0.5D, config.hud.scale);
        assertEquals(4000, config.hud.x);
        assertEquals(32, config.tracking.scanRadius);
        assertFalse(config.tracking.autoStart);
        assertEquals(1, config.tracking.autoStopMinutes);
        assertEquals(VaultRenderMode.COORDS_ONLY, config.markers.vaultRenderMode);
        String rewritten = config();
        assertTrue(rewritten.contains("  scan_radius: 32\n  auto_start_session: false\n") && !rewritten.contains("auto_start:"), rewritten);
        assertTrue(rewritten.contains("vault_render_mode: COORDS_ONLY"));

        // Broken YAML falls back to the defaults rather than the values loaded before, so
        // autoStart returns to true and scan_radius to 8 after being false and 32.
        Files.writeString(configFile(gameDir), "tracking:\n  auto_start: [\n");
        client.sendChat("/trialtracker reload");
        assertTrue(TrialTrackerClient.CONFIG.getConfig().tracking.autoStart);
        assertEquals(8, TrialTrackerClient.CONFIG.getConfig().tracking.scanRadius);

        // An empty file also yields the defaults, and the rewrite puts scan_radius: 8 back on
        // disk.
        Files.writeString(configFile(gameDir), "");
        client.sendChat("/trialtracker reload");
        assertTrue(TrialTrackerClient.CONFIG.getConfig().tracking.autoStart);
        assertEquals(8, TrialTrackerClient.CONFIG.getConfig().tracking.scanRadius);
        assertTrue(config().contains("scan_radius: 8"));
        // The text read at the start is restored and reloaded, so later tests see the same config.
        Files.writeString(configFile(gameDir), saved);
        client.sendChat("/trialtracker reload");
    }
}
