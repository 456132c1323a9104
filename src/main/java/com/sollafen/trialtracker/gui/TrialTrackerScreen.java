/*
 * Shows the main tracker panel: a two-column readout of the shared TrialTrackerClient.SESSION
 * counters and a grid of twelve buttons below it. method_25426 lays the buttons out in rows of
 * three. Each button calls into TrialTrackerClient or the session, flips and saves a config flag,
 * or switches to another screen. updateButtonStates runs once right after layout and again on
 * every method_25393 tick, so enabled states and toggle labels follow session and config changes
 * made elsewhere. method_25394 recomputes the same panel origin as method_25426, so the drawn
 * backgrounds line up with the buttons.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.config.VaultRenderMode;
import com.sollafen.trialtracker.session.TrialSession;
import com.sollafen.trialtracker.util.TextUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class TrialTrackerScreen extends class_437 {
    /**
     * Both method_25426 and method_25394 center on this size, so changing it moves the buttons and
     * the painted panels together.
     */
    private static final int PANEL_WIDTH = 430;
    private static final int PANEL_HEIGHT = 362;

    /**
     * These are kept as fields only so updateButtonStates can change field_22763 and labels after
     * creation. method_25426 assigns each one before updateButtonStates first reads it.
     */
    private class_4185 startButton;
    private class_4185 stopButton;
    private class_4185 resetButton;
    private class_4185 saveButton;
    private class_4185 lastSessionButton;
    private class_4185 historyButton;
    private class_4185 configButton;
    private class_4185 toggleAutoStartButton;
    private class_4185 toggleAutoStopButton;
    private class_4185 toggleHudButton;
    private class_4185 toggleMarkersButton;
    private class_4185 closeButton;

    public TrialTrackerScreen() {
        super(class_2561.method_43471("trialtracker.screen.title"));
    }

    @Override
    protected void method_25426() {
        // Example: a width of 854 gives panelX = (854 - 430) / 2 = 212.
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        // Clamped to 20 so the panel's top never goes off-screen. For example, a height of 300
        // gives (300 - 362) / 2 = -31, which becomes 20.
        int panelY = Math.max(20, (this.field_22790 - PANEL_HEIGHT) / 2);
        int buttonWidth = 122;
        int buttonHeight = 20;
        int gap = 10;
        // The three columns sit 132 apart: leftX = panelX+22, centerX = panelX+154, rightX =
        // panelX+286. The right column ends at panelX+408, which leaves the same 22-pixel margin
        // as the left.
        int leftX = panelX + 22;
        int centerX = leftX + buttonWidth + gap;
        int rightX = centerX + buttonWidth + gap;
        // Rows are 28 apart, starting at panelY+188. row5 ends at panelY+320, just inside the
        // actions inset drawn from panelY+176 to panelY+322.
        int startY = panelY + 188;
        int row2 = startY + buttonHeight + 8;
        int row3 = row2 + buttonHeight + 8;
        int row4 = row3 + buttonHeight + 8;
        int row5 = row4 + buttonHeight + 8;

        // Start passes field_22787 directly to SESSION.start. Stop goes through
        // TrialTrackerClient.stopSession and is skipped when field_22787 is null.
        this.startButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.start"),
                button -> TrialTrackerClient.SESSION.start(this.field_22787)
        ).method_46434(leftX, startY, buttonWidth, buttonHeight).method_46431());

        this.stopButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.stop"),
                button -> {
                    if (this.field_22787 != null) {
                        TrialTrackerClient.stopSession(this.field_22787);
                    }
                }
        ).method_46434(centerX, startY, buttonWidth, buttonHeight).method_46431());

        this.resetButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.reset"),
                button -> TrialTrackerClient.SESSION.reset()
        ).method_46434(rightX, startY, buttonWidth, buttonHeight).method_46431());

        // The second argument to saveCurrentChamber is passed as true. updateButtonStates enables
        // this button only while hasSavableChamberData returns true.
        this.saveButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Save Current Chamber"),
                button -> {
                    if (this.field_22787 != null) {
                        TrialTrackerClient.saveCurrentChamber(this.field_22787, true);
                    }
                }
        ).method_46434(leftX, row2, buttonWidth, buttonHeight).method_46431());

        this.lastSessionButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.last_session"),
                button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new LastSessionScreen());
                    }
                }
        ).method_46434(centerX, row2, buttonWidth, buttonHeight).method_46431());

        this.historyButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.history.title"),
                button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new HistoryScreen());
                    }
                }
        ).method_46434(rightX, row2, buttonWidth, buttonHeight).method_46431());

        // This screen is handed to ConfigScreenFactory.create, so the config screen gets it as its
        // parent.
        this.configButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.config"),
                button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(ConfigScreenFactory.create(this));
                    }
                }
        ).method_46434(leftX, row3, buttonWidth, buttonHeight).method_46431());

        // Each click inverts autoStart, persists it through CONFIG.save, and relabels the button
        // right away, so the new text shows on the click instead of on the next tick.
        this.toggleAutoStartButton = this.method_37063(class_4185.method_46430(
                getAutoStartLabel(),
                button -> {
                    TrialTrackerClient.CONFIG.getConfig().tracking.autoStart =
                            !TrialTrackerClient.CONFIG.getConfig().tracking.autoStart;
                    TrialTrackerClient.CONFIG.save();
                    button.method_25355(getAutoStartLabel());
                }
        ).method_46434(centerX, row3, buttonWidth, buttonHeight).method_46431());

        this.toggleAutoStopButton = this.method_37063(class_4185.method_46430(
                getAutoStopLabel(),
                button -> {
                    TrialTrackerClient.CONFIG.getConfig().tracking.autoStop =
                            !TrialTrackerClient.CONFIG.getConfig().tracking.autoStop;
                    TrialTrackerClient.CONFIG.save();
                    button.method_25355(getAutoStopLabel());
                }
        ).method_46434(rightX, row3, buttonWidth, buttonHeight).method_46431());

        // This label is a fixed translation key, so the button text does not show whether the HUD
        // is on.
        this.toggleHudButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.toggle_hud"),
                button -> {
                    TrialTrackerClient.CONFIG.getConfig().hud.enabled = !TrialTrackerClient.CONFIG.getConfig().hud.enabled;
                    TrialTrackerClient.CONFIG.save();
                }
        ).method_46434(leftX, row4, buttonWidth, buttonHeight).method_46431());

        // Markers are toggled on the session rather than in config, so no CONFIG.save happens
        // here.
        this.toggleMarkersButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.toggle_markers"),
                button -> TrialTrackerClient.SESSION.toggleMarkers()
        ).method_46434(centerX, row4, buttonWidth, buttonHeight).method_46431());

        this.closeButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("trialtracker.screen.close"),
                button -> this.method_25419()
        ).method_46434(centerX, row5, buttonWidth, buttonHeight).method_46431());

        // This must come after every button field is assigned, because updateButtonStates
        // dereferences all twelve.
        updateButtonStates();
    }

    /**
     * Recomputes button states from the current session and config. It is called from both
     * method_25426 and each method_25393 tick.
     */
    private void updateButtonStates() {
        TrialSession session = TrialTrackerClient.SESSION;
        // Reset is offered once there is anything to clear. Example: an idle session with kills =
        // 3 enables it, while an idle session with every counter at zero and no elapsed time
        // disables it.
        boolean hasData = session.isActive()
                || session.getElapsedMillis() > 0L
                || session.getVaultsSeen() > 0
                || session.getVaultsOpened() > 0
                || session.getOminousVaultsOpened() > 0
                || session.getSpawnersSeen() > 0
                || session.getSpawnersActivated() > 0
                || session.getKills() > 0
                || session.getKeysUsed() > 0;

        // Start and Stop are always opposite, so exactly one of them is enabled at a time.
        this.startButton.field_22763 = !session.isActive();
        this.stopButton.field_22763 = session.isActive();
        this.resetButton.field_22763 = hasData;
        this.saveButton.field_22763 = TrialTrackerClient.hasSavableChamberData();
        // The remaining buttons are set to true on every call, regardless of session state.
        this.lastSessionButton.field_22763 = true;
        this.historyButton.field_22763 = true;
        this.configButton.field_22763 = true;
        this.toggleAutoStartButton.field_22763 = true;
        this.toggleAutoStopButton.field_22763 = true;
        this.toggleHudButton.field_22763 = true;
        this.toggleMarkersButton.field_22763 = true;
        this.closeButton.field_22763 = true;
        // Labels are re-read from config so that a change made on the config screen shows up here.
        this.toggleAutoStartButton.method_25355(getAutoStartLabel());
        this.toggleAutoStopButton.method_25355(getAutoStopLabel());
    }

    @Override
    public void method_25393() {
        // Super runs first, then button states are refreshed, so enablement lags session changes
        // by at most one tick.
        super.method_25393();
        updateButtonStates();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        TrialSession session = TrialTrackerClient.SESSION;
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = Math.max(20, (this.field_22790 - PANEL_HEIGHT) / 2);
        int leftColX = panelX + 22;
        int topStatsY = panelY + 58;
        // Right-column rows start at leftColX + 196, which is panelX+218.
        int rightColDelta = 196;

        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);
        ScreenStyles.drawPanel(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF2AA8A1);
        // The upper inset (panelY+50 to +146) frames the stat rows, and the lower one (panelY+176
        // to +322) frames the action buttons.
        ScreenStyles.drawInsetPanel(context, panelX + 16, panelY + 50, PANEL_WIDTH - 32, 96);
        ScreenStyles.drawInsetPanel(context, panelX + 16, panelY + 176, PANEL_WIDTH - 32, 146);
        ScreenStyles.drawDivider(context, panelX + 16, panelY + 164, PANEL_WIDTH - 32);

        ScreenStyles.drawHeader(context, this.field_22793, this.field_22789 / 2, panelY, this.field_22785,
                class_2561.method_43471("trialtracker.screen.subtitle"));

        ScreenStyles.drawSectionLabel(context, this.field_22793, leftColX, topStatsY - 16,
                class_2561.method_43471("trialtracker.screen.current_stats"));

        // Left-column rows pass 112 as the fifth argument and right-column rows pass 128.
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX, topStatsY, 112, "Status",
                session.isActive() ? "Active" : "Idle");
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX, topStatsY + 18, 112, "Elapsed",
                TextUtil.formatDuration(session.getElapsedMillis()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX, topStatsY + 36, 112, "Vaults Seen",
                Integer.toString(session.getVaultsSeen()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX, topStatsY + 54, 112, "Vaults Opened",
                Integer.toString(session.getVaultsOpened()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX, topStatsY + 72, 112, "Ominous Vaults",
                Integer.toString(session.getOminousVaultsOpened()));

        ScreenStyles.drawStatRow(context, this.field_22793, leftColX + rightColDelta, topStatsY, 128,
                "Spawners Seen", Integer.toString(session.getSpawnersSeen()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX + rightColDelta, topStatsY + 18, 128,
                "Spawners Triggered", Integer.toString(session.getSpawnersActivated()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX + rightColDelta, topStatsY + 36, 128,
                "Mobs Killed", Integer.toString(session.getKills()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX + rightColDelta, topStatsY + 54, 128,
                "Keys Used", Integer.toString(session.getKeysUsed()));
        ScreenStyles.drawStatRow(context, this.field_22793, leftColX + rightColDelta, topStatsY + 72, 128,
                "Inside Chamber", session.isInsideTrialChamber() ? "Yes" : "No");

        ScreenStyles.drawSectionLabel(context, this.field_22793, leftColX, panelY + 172, class_2561.method_43470("Actions"));

        // The recent vault coordinates are drawn only in COORDS_ONLY mode with a non-empty list,
        // joined with " | ". They sit at panelY+336, below the actions inset but inside the panel.
        if (TrialTrackerClient.CONFIG.getConfig().markers.vaultRenderMode == VaultRenderMode.COORDS_ONLY
                && !session.getRecentVaultCoords().isEmpty()) {
            ScreenStyles.drawStatRow(context, this.field_22793, leftColX, panelY + 336, 112,
                    "Recent Vaults", String.join(" | ", session.getRecentVaultCoords()));
        }

        // Super is called last, so the buttons are drawn on top of the panels.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Builds the label from the live config value each time, for example "Auto Start: On".
     */
    private static class_2561 getAutoStartLabel() {
        return class_2561.method_43470("Auto Start: " + (TrialTrackerClient.CONFIG.getConfig().tracking.autoStart ? "On" : "Off"));
    }

    private static class_2561 getAutoStopLabel() {
        return class_2561.method_43470("Auto Stop: " + (TrialTrackerClient.CONFIG.getConfig().tracking.autoStop ? "On" : "Off"));
    }
}
