/*
 * Lists the normal and ominous vault locations of one ChamberRecord side by side, five rows at a
 * time. A single scrollOffset is shared by both columns. The Up and Down buttons and the mouse
 * wheel move it by one within 0 to getMaxOffset(). drawList and getMaxOffset deduplicate the lists
 * the same way, so that bound matches the rows actually drawn. Back switches to the parent screen
 * given to the constructor.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.data.ChamberRecord;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class VaultLocationsScreen extends class_437 {
    private static final int PANEL_WIDTH = 446;
    private static final int PANEL_HEIGHT = 292;
    private final class_437 parent;
    private final ChamberRecord chamber;
    /**
     * This is the index of the first visible row in both columns at once. It starts at 0 and stays
     * at or below getMaxOffset().
     */
    private int scrollOffset;

    public VaultLocationsScreen(class_437 parent, ChamberRecord chamber) {
        super(class_2561.method_43470("Vault Locations"));
        this.parent = parent;
        this.chamber = chamber;
    }

    @Override
    protected void method_25426() {
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = Math.max(18, (this.field_22790 - PANEL_HEIGHT) / 2);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Up"),
                button -> this.scrollOffset = Math.max(0, this.scrollOffset - 1))
                .method_46434(panelX + 382, panelY + 70, 46, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Down"),
                button -> this.scrollOffset = Math.min(getMaxOffset(), this.scrollOffset + 1))
                .method_46434(panelX + 382, panelY + 96, 46, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("trialtracker.screen.back"),
                button -> {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(this.parent);
                    }
                })
                .method_46434(panelX + 173, panelY + PANEL_HEIGHT - 36, 100, 20)
                .method_46431());
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A negative verticalAmount scrolls down and a positive one scrolls up, one row per event
        // regardless of magnitude. The method returns true only when the offset moved, and
        // otherwise defers to super.
        int maxOffset = getMaxOffset();
        if (verticalAmount < 0 && this.scrollOffset < maxOffset) {
            this.scrollOffset++;
            return true;
        }
        if (verticalAmount > 0 && this.scrollOffset > 0) {
            this.scrollOffset--;
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = Math.max(18, (this.field_22790 - PANEL_HEIGHT) / 2);
        ScreenStyles.drawPanel(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF42A5F5);
        ScreenStyles.drawInsetPanel(context, panelX + 16, panelY + 60, PANEL_WIDTH - 32, 188);
        ScreenStyles.drawInsetPanel(context, panelX + 16, panelY + 252, PANEL_WIDTH - 32, 28);
        ScreenStyles.drawDivider(context, panelX + 16, panelY + 246, PANEL_WIDTH - 32);
        ScreenStyles.drawHeader(context, this.field_22793, this.field_22789 / 2, panelY, this.field_22785, class_2561.method_43470(chamber.getName()));
        // Super runs before the lists here, so the list text is painted over the widgets.
        super.method_25394(context, mouseX, mouseY, delta);

        int leftX = panelX + 22;
        int rightX = panelX + 230;
        int topY = panelY + 74;
        ScreenStyles.drawSectionLabel(context, this.field_22793, leftX, topY - 14, class_2561.method_43470("Normal Vaults"));
        ScreenStyles.drawSectionLabel(context, this.field_22793, rightX, topY - 14, class_2561.method_43470("Ominous Vaults"));

        drawList(context, leftX, topY, chamber.getNormalVaultLocations(), "No opened normal vaults");
        drawList(context, rightX, topY, chamber.getOminousVaultLocations(), "No opened ominous vaults");
    }

    private void drawList(class_332 context, int x, int startY, List<String> entries, String emptyText) {
        // distinct keeps the first occurrence of each string in its original order. This is
        // recomputed every frame from the chamber's current lists.
        entries = entries.stream().distinct().toList();
        if (entries.isEmpty()) {
            context.method_51433(this.field_22793, emptyText, x, startY, 0xFFD0D8DF, false);
            return;
        }

        // Example: with scrollOffset = 2 and seven entries, indices 2 to 6 are drawn at startY,
        // +18, +36, +54 and +72. If a column has fewer entries than scrollOffset, nothing is drawn
        // in it, and the empty text does not appear either.
        int visibleRows = 5;
        int end = Math.min(entries.size(), this.scrollOffset + visibleRows);
        for (int index = this.scrollOffset; index < end; index++) {
            int rowY = startY + ((index - this.scrollOffset) * 18);
            context.method_51433(this.field_22793, entries.get(index), x, rowY, 0xFFF0F4F8, false);
        }
    }

    private int getMaxOffset() {
        // The bound comes from the longer deduplicated list. Example: 8 normal and 3 ominous gives
        // 8 - 5 = 3, and any count of 5 or fewer gives 0.
        long largestList = Math.max(chamber.getNormalVaultLocations().stream().distinct().count(), chamber.getOminousVaultLocations().stream().distinct().count());
        return (int) Math.max(0, largestList - 5);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
