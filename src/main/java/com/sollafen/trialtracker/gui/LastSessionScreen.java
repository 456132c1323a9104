/*
 * Shows statistics of the last completed session, read from TrialTrackerClient.WORLD_DATA as a
 * SessionSnapshot. method_25426 adds only the Back and Done buttons. method_25394 fetches the
 * snapshot again on every frame and draws, through ScreenStyles, either an empty-state message or
 * two columns of stat rows. Nothing is cached, so the panel always reflects what WORLD_DATA
 * returns at draw time.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.session.SessionSnapshot;
import com.sollafen.trialtracker.util.TextUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class LastSessionScreen extends class_437 {
    private static final int PANEL_WIDTH = 430;
    private static final int PANEL_HEIGHT = 252;

    public LastSessionScreen() {
        super(class_2561.method_43471("trialtracker.screen.last_session"));
    }

    @Override
    protected void method_25426() {
        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        int top = Math.max(20, (this.field_22790 - PANEL_HEIGHT) / 2);
        // With PANEL_HEIGHT 252 the buttons sit at top + 218. Both are 96 wide, at left + 110 and
        // left + 224, leaving an 18-wide gap centered on 215, the middle of the 430-wide panel.
        int buttonY = top + PANEL_HEIGHT - 34;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("trialtracker.screen.back"), button -> {
            if (this.field_22787 != null) {
                // Opens a new TrialTrackerScreen, since this screen keeps no parent to return to.
                this.field_22787.method_1507(new TrialTrackerScreen());
            }
        }).method_46434(left + 110, buttonY, 96, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("trialtracker.screen.done"), button -> this.method_25419())
                .method_46434(left + 224, buttonY, 96, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);
        // Starts from SessionSnapshot.empty(), so a missing field_22787 still leads to the empty
        // message rather than stats.
        SessionSnapshot snapshot = SessionSnapshot.empty();
        if (this.field_22787 != null) {
            snapshot = TrialTrackerClient.WORLD_DATA.getLastSession(this.field_22787);
        }

        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        // Same centering as method_25426, so the buttons line up with the panel; for example,
        // field_22789 = 854 gives left = (854 - 430) / 2 = 212.
        int top = Math.max(20, (this.field_22790 - PANEL_HEIGHT) / 2);
        ScreenStyles.drawPanel(context, left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xFF346AEB);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 52, PANEL_WIDTH - 32, 124);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 190, PANEL_WIDTH - 32, 38);
        ScreenStyles.drawDivider(context, left + 16, top + 182, PANEL_WIDTH - 32);
        ScreenStyles.drawHeader(context, this.field_22793, this.field_22789 / 2, top, this.field_22785,
                class_2561.method_43471("trialtracker.screen.last_session_subtitle"));
        // The superclass draws between the panels and the text, so its output covers the panels
        // while the stats are drawn over everything.
        super.method_25394(context, mouseX, mouseY, delta);

        if (!snapshot.isAvailable()) {
            context.method_27534(this.field_22793, class_2561.method_43471("trialtracker.screen.last_session_empty"),
                    this.field_22789 / 2, top + 114, 0xFFD3D9E0);
            // Returning here skips the section label and all stat rows.
            return;
        }

        int textX = left + 24;
        int textY = top + 58;
        ScreenStyles.drawSectionLabel(context, this.field_22793, textX, textY - 14, class_2561.method_43470("Last Completed Session"));
        // Left column: labels at textX and values 118 further right, in rows 20 apart from top +
        // 58 to top + 138, inside the inset spanning top + 52 to top + 176.
        ScreenStyles.drawStatRow(context, this.field_22793, textX, textY, 118, "Duration",
                TextUtil.formatDuration(snapshot.getDurationMillis()));
        ScreenStyles.drawStatRow(context, this.field_22793, textX, textY + 20, 118, "Vaults Seen", Integer.toString(snapshot.getVaultsSeen()));
        ScreenStyles.drawStatRow(context, this.field_22793, textX, textY + 40, 118, "Vaults Opened", Integer.toString(snapshot.getVaultsOpened()));
        ScreenStyles.drawStatRow(context, this.field_22793, textX, textY + 60, 118, "Ominous Vaults", Integer.toString(snapshot.getOminousVaultsOpened()));
        ScreenStyles.drawStatRow(context, this.field_22793, textX, textY + 80, 118, "Spawners Seen", Integer.toString(snapshot.getSpawnersSeen()));
        // The right column starts 206 to the right and uses a wider 126 label width for longer
        // labels such as "Spawners Triggered".
        ScreenStyles.drawStatRow(context, this.field_22793, textX + 206, textY, 126, "Spawners Triggered", Integer.toString(snapshot.getSpawnersTriggered()));
        ScreenStyles.drawStatRow(context, this.field_22793, textX + 206, textY + 20, 126, "Mobs Killed", Integer.toString(snapshot.getMobsKilled()));
        ScreenStyles.drawStatRow(context, this.field_22793, textX + 206, textY + 40, 126, "Keys Used", Integer.toString(snapshot.getKeysUsed()));
        // A blank origin string is shown as "Unknown" instead of an empty value cell.
        ScreenStyles.drawStatRow(context, this.field_22793, textX + 206, textY + 60, 126, "Origin", snapshot.getChamberOrigin().isBlank() ? "Unknown" : snapshot.getChamberOrigin());
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
