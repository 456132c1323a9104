/*
 * Lists saved chambers from TrialTrackerClient.WORLD_DATA as a scrollable column of up to seven
 * buttons, each opening a HistoryDetailScreen for its record. rebuildWidgets lays out every button
 * from the current scrollOffset. The Up and Down buttons and method_25401 change that offset and
 * then rebuild, so the offset is the only state carried from one rebuild to the next. method_25394
 * draws the panel chrome, lets the superclass draw, then overlays a hint when the list is empty.
 * Both rebuildWidgets and method_25394 use the same centering formulas, so they must change
 * together.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.data.ChamberRecord;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class HistoryScreen extends class_437 {
    /**
     * The zone is needed because an Instant alone has no calendar fields, so formatting it with a
     * day, month and year pattern fails without one.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd MMM yyyy").withZone(ZoneId.systemDefault());
    private static final int PANEL_WIDTH = 492;
    private static final int PANEL_HEIGHT = 302;
    /**
     * Index of the first record shown. The handlers keep it between 0 and size minus seven, and it
     * survives rebuilds but starts at 0 for each new instance.
     */
    private int scrollOffset;

    public HistoryScreen() {
        super(class_2561.method_43471("trialtracker.history.title"));
    }

    @Override
    protected void method_25426() {
        rebuildWidgets();
    }

    private void rebuildWidgets() {
        this.method_37067();
        // A fresh list is fetched on every rebuild. An absent field_22787 yields an empty list, so
        // no row buttons are made.
        List<ChamberRecord> history = this.field_22787 == null ? List.of() : TrialTrackerClient.WORLD_DATA.getChambers(this.field_22787);
        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        // Centers the panel but keeps a top margin of at least 18; for example, field_22790 = 300
        // gives (300 - 302) / 2 = -1, which is raised to 18.
        int top = Math.max(18, (this.field_22790 - PANEL_HEIGHT) / 2);
        int visibleRows = 7;
        int baseX = left + 24;
        int baseY = top + 72;
        // Example: 10 records at offset 5 give min(10, 12) = 10, so rows 5 to 9 are built.
        int lastIndex = Math.min(history.size(), scrollOffset + visibleRows);

        for (int index = scrollOffset; index < lastIndex; index++) {
            final ChamberRecord entry = history.get(index);
            // Rows are spaced 26 apart from the first visible one, so the seventh sits at baseY +
            // 156 = top + 228 and ends at top + 248, inside the inset drawn from top + 60 to top +
            // 250.
            int rowY = baseY + ((index - scrollOffset) * 26);
            String label = entry.getName() + "  |  " + DATE_FORMAT.format(Instant.ofEpochMilli(entry.getLastVisitedMillis()))
                    + "  |  " + entry.getTotalVisits() + " visits";

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470(label),
                    button -> {
                        if (this.field_22787 != null) {
                            // entry is captured per row, so each button opens the record it was
                            // built for and passes this screen along.
                            this.field_22787.method_1507(new HistoryDetailScreen(this, entry));
                        }
                    })
                    .method_46434(baseX, rowY, 388, 20)
                    .method_46431());
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Up"), button -> {
            scrollOffset = Math.max(0, scrollOffset - 1);
            rebuildWidgets();
        }).method_46434(left + 420, top + 72, 46, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Down"), button -> {
            // Clamps to size minus seven, so with 10 records the offset stops at 3. history here
            // is the list captured when this button was built.
            scrollOffset = Math.max(0, Math.min(Math.max(0, history.size() - visibleRows), scrollOffset + 1));
            rebuildWidgets();
        }).method_46434(left + 420, top + 98, 46, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("trialtracker.screen.back"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new TrialTrackerScreen());
            }
        }).method_46434(left + 196, top + PANEL_HEIGHT - 36, 100, 20).method_46431());
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<ChamberRecord> history = this.field_22787 == null ? List.of() : TrialTrackerClient.WORLD_DATA.getChambers(this.field_22787);
        // The 7 must match visibleRows in rebuildWidgets, or the wheel and the Down button would
        // stop at different offsets.
        int maxOffset = Math.max(0, history.size() - 7);

        // A negative verticalAmount moves toward later records. True is returned only when the
        // offset actually changes; otherwise the call goes to the superclass.
        if (verticalAmount < 0 && scrollOffset < maxOffset) {
            scrollOffset++;
            rebuildWidgets();
            return true;
        }

        if (verticalAmount > 0 && scrollOffset > 0) {
            scrollOffset--;
            rebuildWidgets();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);
        int left = (this.field_22789 - PANEL_WIDTH) / 2;
        int top = Math.max(18, (this.field_22790 - PANEL_HEIGHT) / 2);
        ScreenStyles.drawPanel(context, left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xFF8A5CF6);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 60, PANEL_WIDTH - 32, 190);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 258, PANEL_WIDTH - 32, 30);
        ScreenStyles.drawDivider(context, left + 16, top + 252, PANEL_WIDTH - 32);
        ScreenStyles.drawHeader(context, this.field_22793, this.field_22789 / 2, top, this.field_22785,
                class_2561.method_43471("trialtracker.history.subtitle"));
        ScreenStyles.drawSectionLabel(context, this.field_22793, left + 24, top + 48, class_2561.method_43470("Saved Chambers"));
        // Panels are drawn before the superclass call so its output appears over them, and the
        // hint is drawn after it so it sits on top.
        super.method_25394(context, mouseX, mouseY, delta);

        // Re-queries WORLD_DATA every frame rather than using the list from the last rebuild.
        if (this.field_22787 != null && TrialTrackerClient.WORLD_DATA.getChambers(this.field_22787).isEmpty()) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("No saved chambers yet. Start a run or use Save Current Chamber."),
                    this.field_22789 / 2,
                    top + 152,
                    0xFFD3D9E0
            );
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
