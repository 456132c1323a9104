/*
 * Shows the details of one ChamberRecord in a fixed 446 by 286 panel centred on screen, with
 * buttons to rename it, view its vault locations, delete it, or return to parent. method_25426
 * places the buttons and method_25394 draws the panels and stat rows. Both compute the same left
 * and top values from field_22789 and field_22790, so the buttons line up with the drawn panel
 * only while the two calculations match. Delete goes through
 * TrialTrackerClient.WORLD_DATA.deleteChamber and, on success, opens a new HistoryScreen instead
 * of returning to parent.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.data.ChamberRecord;
import com.sollafen.trialtracker.util.TextUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class HistoryDetailScreen extends class_437 {
    /**
     * Formats epoch millis in the system default time zone as a two-digit day, short month name,
     * four-digit year and 24-hour time; used for the header and all four timestamp rows.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm").withZone(ZoneId.systemDefault());
    private static final int PANEL_WIDTH = 446;
    private static final int PANEL_HEIGHT = 286;

    /**
     * Screen that the Back button passes to method_1507.
     */
    private final class_437 parent;
    /**
     * The record whose fields are read on every render; the Rename and Show Vault Locations
     * screens receive the same object.
     */
    private final ChamberRecord entry;

    public HistoryDetailScreen(class_437 parent, ChamberRecord entry) {
        super(class_2561.method_43471("trialtracker.history.detail"));
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    protected void method_25426() {
        // Centres the panel horizontally. For example, a width of 854 gives (854 - 446) / 2 = 204.
        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        // The vertical offset is centred but never less than 18: a height of 300 gives (300 - 286)
        // / 2 = 7, which is raised to 18.
        int top = Math.max(18, (this.field_22790 - PANEL_HEIGHT) / 2);
        // Puts the 20-pixel-high buttons at top + 252, so they end at top + 272, the bottom edge
        // of the lower inset panel drawn in method_25394.
        int buttonY = top + PANEL_HEIGHT - 34;

        // The four buttons span x offsets 42–138, 154–294, 310–370 and 376–436, which keeps them
        // inside the 446-wide panel.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Rename"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new RenameChamberScreen(this, this.entry));
            }
        }).method_46434(left + 42, buttonY, 96, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Show Vault Locations"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new VaultLocationsScreen(this, this.entry));
            }
        }).method_46434(left + 154, buttonY, 140, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete"), button -> {
            // The chat message and the switch to a new HistoryScreen happen only when
            // deleteChamber reports a removal; otherwise the screen stays as it is.
            if (this.field_22787 != null && TrialTrackerClient.WORLD_DATA.deleteChamber(this.field_22787, this.entry.getId())) {
                TrialTrackerClient.sendPlayerMessage(this.field_22787, "Deleted chamber history entry");
                this.field_22787.method_1507(new HistoryScreen());
            }
        }).method_46434(left + 310, buttonY, 60, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("trialtracker.screen.back"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        }).method_46434(left + 376, buttonY, 60, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Backdrop and panels are drawn before the inherited rendering, so the buttons appear on
        // top of them; the stat text is drawn after it.
        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);

        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        int top = Math.max(18, (this.field_22790 - PANEL_HEIGHT) / 2);
        ScreenStyles.drawPanel(context, left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xFF346AEB);
        // Inset area from top + 56 to top + 228 that holds the stat rows, which start at top + 64.
        ScreenStyles.drawInsetPanel(context, left + 16, top + 56, PANEL_WIDTH - 32, 172);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 238, PANEL_WIDTH - 32, 34);
        ScreenStyles.drawDivider(context, left + 16, top + 232, PANEL_WIDTH - 32);
        ScreenStyles.drawHeader(
            context,
            this.field_22793,
            this.field_22789 / 2,
            top,
            class_2561.method_43470(this.entry.getName()),
            class_2561.method_43470(FORMATTER.format(Instant.ofEpochMilli(this.entry.getLastVisitedMillis())))
        );

        super.method_25394(context, mouseX, mouseY, delta);

        // The left column uses a 126-pixel label width; the right column sits 194 pixels further
        // right with 136. Rows are 18 pixels apart, and the section label sits 14 pixels above the
        // first row.
        int x = left + 18;
        int y = top + 64;
        ScreenStyles.drawSectionLabel(context, this.field_22793, x, y - 14, class_2561.method_43470("Chamber Details"));
        ScreenStyles.drawStatRow(context, this.field_22793, x, y, 126, "Coordinates", this.entry.getOrigin());
        ScreenStyles.drawStatRow(context, this.field_22793, x, y + 18, 126, "Created", FORMATTER.format(Instant.ofEpochMilli(this.entry.getCreatedAtMillis())));
        ScreenStyles.drawStatRow(context, this.field_22793, x, y + 36, 126, "Updated", FORMATTER.format(Instant.ofEpochMilli(this.entry.getUpdatedAtMillis())));
        ScreenStyles.drawStatRow(context, this.field_22793, x, y + 54, 126, "First Seen", FORMATTER.format(Instant.ofEpochMilli(this.entry.getFirstSeenMillis())));
        ScreenStyles.drawStatRow(context, this.field_22793, x, y + 72, 126, "Last Visited", FORMATTER.format(Instant.ofEpochMilli(this.entry.getLastVisitedMillis())));
        ScreenStyles.drawStatRow(context, this.field_22793, x, y + 90, 126, "Visits", Integer.toString(this.entry.getTotalVisits()));
        ScreenStyles.drawStatRow(context, this.field_22793, x, y + 108, 126, "Last Duration", TextUtil.formatDuration(this.entry.getLastSessionDurationMillis()));

        ScreenStyles.drawStatRow(context, this.field_22793, x + 194, y, 136, "Vaults Opened", Integer.toString(this.entry.getTotalVaultsOpened()));
        ScreenStyles.drawStatRow(context, this.field_22793, x + 194, y + 18, 136, "Ominous Vaults", Integer.toString(this.entry.getTotalOminousVaultsOpened()));
        ScreenStyles.drawStatRow(context, this.field_22793, x + 194, y + 36, 136, "Spawners Seen", Integer.toString(this.entry.getTotalSpawnersSeen()));
        ScreenStyles.drawStatRow(context, this.field_22793, x + 194, y + 54, 136, "Spawners Triggered", Integer.toString(this.entry.getTotalSpawnersTriggered()));
        ScreenStyles.drawStatRow(context, this.field_22793, x + 194, y + 72, 136, "Mobs Killed", Integer.toString(this.entry.getTotalKills()));
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
