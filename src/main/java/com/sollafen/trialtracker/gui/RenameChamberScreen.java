/*
 * Lets the user edit a chamber's display name in a text field prefilled with its current name.
 * Save writes the text through TrialTrackerClient.WORLD_DATA and opens the chamber's detail view
 * from a freshly loaded record. Cancel returns to the screen given at construction. nameField is
 * created in method_25426, so saveAndClose and method_25394 depend on that having run first.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.data.ChamberRecord;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class RenameChamberScreen extends class_437 {
    /**
     * Screen returned to on Cancel, and on Save when the renamed chamber can no longer be found.
     */
    private final class_437 parent;
    /**
     * Supplies the id for the rename and the initial field text. It is not updated by the rename,
     * hence the lookup after saving.
     */
    private final ChamberRecord chamber;
    private class_342 nameField;

    public RenameChamberScreen(class_437 parent, ChamberRecord chamber) {
        super(class_2561.method_43470("Rename Chamber"));
        this.parent = parent;
        this.chamber = chamber;
    }

    @Override
    protected void method_25426() {
        int panelWidth = 360;
        int panelHeight = 168;
        int left = (this.field_22789 - panelWidth) / 2;
        int top = Math.max(20, (this.field_22790 - panelHeight) / 2);

        this.nameField = new class_342(this.field_22793, left + 28, top + 72, 304, 20, class_2561.method_43470("Name"));
        this.nameField.method_1880(48);
        this.nameField.method_1852(this.chamber.getName());
        this.nameField.method_25365(true);
        this.method_25429(this.nameField);
        this.method_48265(this.nameField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> saveAndClose())
                .method_46434(left + 76, top + 116, 90, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> closeToParent())
                .method_46434(left + 194, top + 116, 90, 20)
                .method_46431());
    }

    private void saveAndClose() {
        if (this.field_22787 != null) {
            TrialTrackerClient.WORLD_DATA.renameChamber(this.field_22787, this.chamber.getId(), this.nameField.method_1882());
            // The record is read back by id so the detail screen shows the stored name rather than
            // the one held in chamber.
            ChamberRecord updated = TrialTrackerClient.WORLD_DATA.getChamber(this.field_22787, this.chamber.getId());
            // The detail screen gets a new HistoryScreen as its parent, so leaving it lands on the
            // history list at offset 0 rather than on parent.
            this.field_22787.method_1507(updated == null ? this.parent : new HistoryDetailScreen(new HistoryScreen(), updated));
        }
    }

    private void closeToParent() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);
        int panelWidth = 360;
        int panelHeight = 182;
        int left = (this.field_22789 - panelWidth) / 2;
        int top = Math.max(20, (this.field_22790 - panelHeight) / 2);

        ScreenStyles.drawPanel(context, left, top, panelWidth, panelHeight, 0xFFEAAC3A);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 56, panelWidth - 32, 54);
        ScreenStyles.drawInsetPanel(context, left + 16, top + 122, panelWidth - 32, 32);
        ScreenStyles.drawHeader(context, this.field_22793, this.field_22789 / 2, top, this.field_22785, class_2561.method_43470("Edit the chamber name"));
        super.method_25394(context, mouseX, mouseY, delta);
        ScreenStyles.drawSectionLabel(context, this.field_22793, left + 28, top + 56, class_2561.method_43470("Display Name"));
        // nameField is drawn after the panels and the section label so it appears on top of them.
        this.nameField.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
