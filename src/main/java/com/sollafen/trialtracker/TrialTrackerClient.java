/*
 * Client entry point that wires a per-tick loop around a shared trial session, world data store
 * and config, plus a block-use hook that passes vault interactions to the vault tracker. Each
 * end-of-tick pass first detects leaving a world, then refreshes chamber presence by scanning
 * nearby blocks every eleventh tick. Only when the global switch is on does it advance the
 * session, apply the auto-stop timeout and tick the three trackers. World saves requested through
 * scheduleWorldSave are batched into one flush at the end of the tick, even while tracking is
 * disabled. Stopping or timing out a session stores it as the last session and records a chamber
 * visit.
 */
package com.sollafen.trialtracker;

import com.sollafen.trialtracker.command.ClientCommands;
import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.config.ConfigManager;
import com.sollafen.trialtracker.data.WorldDataManager;
import com.sollafen.trialtracker.hud.HudRenderer;
import com.sollafen.trialtracker.input.Keybinds;
import com.sollafen.trialtracker.render.WorldMarkerRenderer;
import com.sollafen.trialtracker.session.SessionSnapshot;
import com.sollafen.trialtracker.session.TrialSession;
import com.sollafen.trialtracker.tracker.KillTracker;
import com.sollafen.trialtracker.tracker.TrialSpawnerTracker;
import com.sollafen.trialtracker.tracker.VaultTracker;
import com.sollafen.trialtracker.update.UpdateCheckService;
import com.sollafen.trialtracker.util.TextUtil;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_156;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class TrialTrackerClient implements ClientModInitializer {
    public static final String MOD_ID = "trialtracker";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final ConfigManager CONFIG = new ConfigManager();
    public static final WorldDataManager WORLD_DATA = new WorldDataManager();
    public static final TrialSession SESSION = new TrialSession();
    public static final UpdateCheckService UPDATE_CHECKER = new UpdateCheckService();

    private static final VaultTracker VAULT_TRACKER = new VaultTracker();
    private static final TrialSpawnerTracker SPAWNER_TRACKER = new TrialSpawnerTracker();
    private static final KillTracker KILL_TRACKER = new KillTracker();

    /**
     * Shared by both distance tests: a player between the enter and leave radii stays counted as
     * inside only if a scan found chamber blocks, or the active session logged activity, within
     * the last 12 seconds.
     */
    private static final long CHAMBER_GRACE_MILLIS = 12000L;
    private static final double CHAMBER_ENTER_RADIUS = 48.0D;
    private static final double CHAMBER_LEAVE_RADIUS = 72.0D;

    private static boolean pendingWorldSave;
    private static boolean hadWorldLoaded;
    private static boolean insideTrialChamber;
    /**
     * Ticks left before the next block scan; it starts at 0, so the first tick in a world scans
     * immediately.
     */
    private static int chamberCheckCooldown;
    private static long lastChamberEvidenceMillis;
    /**
     * Last averaged chamber position. Scans that find nothing keep it, so the player can move away
     * and still be measured against it. It is cleared only on world exit or when the world or
     * player is missing.
     */
    private static class_2338 activeChamberCenter;

    @Override
    public void onInitializeClient() {
        CONFIG.load();
        SESSION.applyConfig(CONFIG.getConfig());

        Keybinds.register();
        ClientCommands.register();
        new HudRenderer().register();
        new WorldMarkerRenderer().register();
        UPDATE_CHECKER.initialize();

        // World exit is handled first so the session and chamber fields are cleared before
        // anything else reads them on that tick; chamber state is refreshed even while the mod is
        // disabled, which forces it to outside.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            handleWorldLifecycle(client);
            Keybinds.handleClientTick(client);
            UPDATE_CHECKER.tick(client);
            updateTrialChamberState(client);

            if (!CONFIG.getConfig().general.globalEnabled) {
                // Queued saves still flush while disabled, so a save requested before the toggle
                // is not held back.
                flushQueuedWorldSave();
                return;
            }

            SESSION.tick(client, CONFIG.getConfig());
            handleSessionTimeout(client);
            VAULT_TRACKER.tick(client);
            SPAWNER_TRACKER.tick(client);
            KILL_TRACKER.tick(client);
            flushQueuedWorldSave();
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.method_8608()) {
                return class_1269.field_5811;
            }

            // Only the block type that the chamber scan also counts is forwarded, together with
            // the item held in the hand that was used; both branches return the same result, so
            // the hook only observes the click.
            var block = world.method_8320(hitResult.method_17777()).method_26204();
            if (block == class_2246.field_48851) {
                VAULT_TRACKER.onVaultUse(class_310.method_1551(), hitResult.method_17777(), player.method_5998(hand).method_7909());
            }
            return class_1269.field_5811;
        });
    }

    public static void applyConfig(ClientConfig config) {
        // The session receives what CONFIG holds after the update, not the argument itself.
        CONFIG.update(config);
        SESSION.applyConfig(CONFIG.getConfig());
    }

    public static void reloadConfig() {
        CONFIG.load();
        SESSION.applyConfig(CONFIG.getConfig());
    }

    /**
     * An unavailable snapshot is returned as is and nothing is written; otherwise it becomes the
     * world's last session and the chamber visit is recorded without a chat message.
     */
    public static SessionSnapshot stopSession(class_310 client) {
        SessionSnapshot snapshot = SESSION.stop();
        if (snapshot.isAvailable()) {
            WORLD_DATA.setLastSession(client, snapshot);
            saveCurrentChamber(client, false);
        }
        return snapshot;
    }

    /**
     * True only when a snapshot exists, has a non-blank chamber origin and shows any activity at
     * all; one killed mob or a single millisecond of duration is enough.
     */
    public static boolean hasSavableChamberData() {
        SessionSnapshot snapshot = SESSION.captureSnapshot();
        return snapshot.isAvailable() && !snapshot.getChamberOrigin().isBlank()
                && (snapshot.getVaultsSeen() > 0
                || snapshot.getVaultsOpened() > 0
                || snapshot.getOminousVaultsOpened() > 0
                || snapshot.getSpawnersSeen() > 0
                || snapshot.getSpawnersTriggered() > 0
                || snapshot.getMobsKilled() > 0
                || snapshot.getKeysUsed() > 0
                || snapshot.getDurationMillis() > 0L);
    }

    /**
     * The visit is recorded whether or not announce is set; announce only decides whether the save
     * result is reported in chat.
     */
    public static void saveCurrentChamber(class_310 client, boolean announce) {
        if (client == null) {
            return;
        }

        SessionSnapshot snapshot = SESSION.captureSnapshot();
        WORLD_DATA.setLastSession(client, snapshot);
        WorldDataManager.SaveResult result = WORLD_DATA.recordChamberVisit(client, snapshot,
                SESSION.getOpenedVaultLocations(),
                SESSION.getOminousOpenedVaultLocations());
        if (!announce) {
            return;
        }

        if (!result.saved()) {
            sendPlayerMessage(client, "No chamber data available to save");
        } else if (result.created()) {
            sendPlayerMessage(client, "Saved chamber to history");
        } else {
            sendPlayerMessage(client, "Updated existing chamber history entry");
        }
    }

    public static boolean isInsideTrialChamber() {
        return insideTrialChamber;
    }

    /**
     * Hidden whenever the mod or HUD is off; otherwise shown everywhere unless auto-hide is on, in
     * which case it follows the chamber flag.
     */
    public static boolean shouldShowHud() {
        var config = CONFIG.getConfig();
        if (!config.general.globalEnabled || !config.hud.enabled) {
            return false;
        }
        return !config.general.autoHideHudOutsideChamber || insideTrialChamber;
    }

    public static void scheduleWorldSave() {
        pendingWorldSave = true;
    }

    /**
     * The flag is cleared before flushing, so several scheduleWorldSave calls in one tick cost a
     * single flush.
     */
    private static void flushQueuedWorldSave() {
        if (!pendingWorldSave) {
            return;
        }
        pendingWorldSave = false;
        WORLD_DATA.flush();
    }

    private static void handleWorldLifecycle(class_310 client) {
        if (client.field_1687 != null) {
            hadWorldLoaded = true;
            return;
        }

        // Resets only on the change from a loaded world to none, so the reset runs once per
        // disconnect rather than on every tick spent without a world.
        if (hadWorldLoaded) {
            hadWorldLoaded = false;
            WORLD_DATA.resetLoadedWorld();
            SESSION.reset();
            activeChamberCenter = null;
            lastChamberEvidenceMillis = 0L;
            insideTrialChamber = false;
        }
    }

    private static void updateTrialChamberState(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) {
            insideTrialChamber = false;
            SESSION.setInsideTrialChamber(false);
            activeChamberCenter = null;
            lastChamberEvidenceMillis = 0L;
            return;
        }

        if (!CONFIG.getConfig().general.globalEnabled) {
            insideTrialChamber = false;
            SESSION.setInsideTrialChamber(false);
            return;
        }

        long now = class_156.method_658();
        // Post-decrement: after a scan sets 10, the next ten ticks (values 10 down to 1) reuse the
        // previous result, and the eleventh tick scans again.
        if (chamberCheckCooldown-- > 0) {
            SESSION.setInsideTrialChamber(insideTrialChamber);
            return;
        }

        chamberCheckCooldown = 10;

        class_2338 detectedCenter = detectTrialChamberCenter(client);
        // A scan with no matches keeps the old center and evidence time, so the grace window keeps
        // ageing from the last successful scan.
        if (detectedCenter != null) {
            activeChamberCenter = detectedCenter;
            lastChamberEvidenceMillis = now;
            SESSION.setChamberCenter(detectedCenter);
        }

        boolean nowInside = isStillInsideTrackedChamber(client, now);

        // Auto-start fires only on the outside-to-inside change, so a session stopped by hand is
        // not restarted while the player stays inside.
        if (!insideTrialChamber && nowInside) {
            if (CONFIG.getConfig().general.globalEnabled
                    && CONFIG.getConfig().tracking.autoStart
                    && !SESSION.isActive()) {
                SESSION.start(client);
                if (activeChamberCenter != null) {
                    SESSION.setChamberCenter(activeChamberCenter);
                }
                sendPlayerMessage(client, "Session started");
            }
        } else if (insideTrialChamber && !nowInside) {
            // Leaving never stops the session; it only tells the player, and only when the HUD is
            // also enabled.
            if (SESSION.isActive() && CONFIG.getConfig().hud.enabled && CONFIG.getConfig().general.showLeaveMessage) {
                sendPlayerMessage(client, "Left Trial Chamber (session still active)");
            }
        }

        insideTrialChamber = nowInside;
        SESSION.setInsideTrialChamber(nowInside);
    }

    private static void handleSessionTimeout(class_310 client) {
        if (!CONFIG.getConfig().tracking.autoStop || !SESSION.isActive()) {
            return;
        }

        // Values below 1 are clamped, so a setting of 0 gives a 60,000 ms window and 30 gives
        // 1,800,000 ms.
        long minutes = Math.max(1, CONFIG.getConfig().tracking.autoStopMinutes);
        long stopWindowMillis = minutes * 60L * 1000L;
        if (SESSION.getElapsedMillis() < stopWindowMillis) {
            return;
        }

        // Elapsed time is checked on every enabled tick, so the stop happens on the first tick at
        // or past the window.
        SessionSnapshot snapshot = stopSession(client);
        if (snapshot.isAvailable()) {
            sendPlayerMessage(client, "Session auto-stopped after " + minutes + " minutes");
        }
    }

    // Averages the positions of all trial spawners and vaults around the player.
    private static class_2338 detectTrialChamberCenter(class_310 client) {
        // Example: scanRadius 10 gives a 61 by 61 horizontal box 41 blocks tall, about 152,561
        // positions per scan; small values are raised to the 24 and 12 minimums.
        int radius = Math.max(24, CONFIG.getConfig().tracking.scanRadius * 3);
        int verticalRadius = Math.max(12, CONFIG.getConfig().tracking.scanRadius * 2);
        class_2338 center = client.field_1724.method_24515();
        int totalX = 0;
        int totalY = 0;
        int totalZ = 0;
        int count = 0;

        for (class_2338 pos : class_2338.method_25996(center, radius, verticalRadius, radius)) {
            var block = client.field_1687.method_8320(pos).method_26204();
            if (block != class_2246.field_47336 && block != class_2246.field_48851) {
                continue;
            }

            totalX += pos.method_10263();
            totalY += pos.method_10264();
            totalZ += pos.method_10260();
            count++;
        }

        if (count == 0) {
            return null;
        }

        // Integer division truncates toward zero, so x values -3 and 0 average to -1 rather than
        // -2.
        return new class_2338(totalX / count, totalY / count, totalZ / count);
    }

    private static boolean isStillInsideTrackedChamber(class_310 client, long now) {
        if (activeChamberCenter == null || client.field_1724 == null) {
            return false;
        }

        class_243 playerPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
        double distance = Math.sqrt(playerPos.method_1025(activeChamberCenter.method_46558()));
        boolean withinCoreRadius = distance <= CHAMBER_ENTER_RADIUS;
        boolean withinGraceRadius = distance <= CHAMBER_LEAVE_RADIUS;
        boolean recentEvidence = now - lastChamberEvidenceMillis <= CHAMBER_GRACE_MILLIS;
        boolean recentActivity = SESSION.isActive() && now - SESSION.getLastActivityMillis() <= CHAMBER_GRACE_MILLIS;
        // Example: at 40 blocks the player is inside; at 60, only with evidence or session
        // activity in the last 12 seconds; at 80, never.
        return withinCoreRadius || (withinGraceRadius && (recentEvidence || recentActivity));
    }

    public static void sendPlayerMessage(class_310 client, String message) {
        // Without a player the message is dropped.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(TextUtil.prefixed(message), false);
        }
    }

}
