/*
 * Tells the player that a newer release exists, using an UpdateInfo, and records their choice
 * through UpdateCheckService. method_25426 builds a colored version sentence and a shortened
 * changelog, then wraps both once to the panel width into bodyLines and changelogLines. It also
 * adds three buttons, each of which calls remindLater or skipVersion before closing. method_25394
 * only paints those pre-wrapped lines plus two version rows. Closing from any button switches back
 * to the parent screen given to the constructor.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.update.UpdateCheckService;
import com.sollafen.trialtracker.update.UpdateInfo;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public final class UpdatePromptScreen extends class_437 {
    private static final int PANEL_WIDTH = 436;
    private static final int PANEL_HEIGHT = 252;
    /**
     * withZone is required because an Instant carries no time zone, and formatting an Instant with
     * a zoneless date formatter throws.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            .withZone(ZoneId.systemDefault());

    private final class_437 parent;
    private final UpdateInfo updateInfo;
    private final UpdateCheckService updateCheckService;
    /**
     * These start as empty lists so a render before method_25426 draws no text.
     */
    private List<class_5481> bodyLines = List.of();
    private List<class_5481> changelogLines = List.of();

    public UpdatePromptScreen(class_437 parent, UpdateInfo updateInfo, UpdateCheckService updateCheckService) {
        super(class_2561.method_43470("TrialStats Update Available"));
        this.parent = parent;
        this.updateInfo = updateInfo;
        this.updateCheckService = updateCheckService;
    }

    @Override
    protected void method_25426() {
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = Math.max(24, (this.field_22790 - PANEL_HEIGHT) / 2);
        // The button row sits 34 pixels above the panel's bottom edge.
        int buttonY = panelY + PANEL_HEIGHT - 34;
        int buttonWidth = 126;
        int gap = 8;
        // Three 126-wide buttons with two 8-pixel gaps make 394. That gives startX = panelX + (436
        // - 394) / 2 = panelX+21, which centers the row.
        int totalWidth = (buttonWidth * 3) + (gap * 2);
        int startX = panelX + ((PANEL_WIDTH - totalWidth) / 2);

        // A publishedAt equal to Instant.EPOCH is treated as an unknown date and shown as
        // "recently".
        String publishedOn = updateInfo.publishedAt().equals(Instant.EPOCH)
                ? "recently"
                : DATE_FORMATTER.format(updateInfo.publishedAt());

        // The current and latest version strings are appended as separately colored segments
        // inside one sentence.
        class_2561 body = class_2561.method_43470("You are using ")
                .method_10852(class_2561.method_43470(updateInfo.currentVersion())
                        .method_27694(style -> style.method_36139(0xFFF4F8FA)))
                .method_10852(class_2561.method_43470(", and "))
                .method_10852(class_2561.method_43470(updateInfo.latestVersion())
                        .method_27694(style -> style.method_36139(0xFF7FC7C2)))
                .method_10852(class_2561.method_43470(" is available on Modrinth. Published " + publishedOn + "."));

        // A blank changelog gets a fixed placeholder. Otherwise only the first four non-blank
        // lines are kept.
        String changelog = updateInfo.changelog().isBlank()
                ? "No changelog was provided for this release."
                : firstLines(updateInfo.changelog(), 4);

        // Wrapping happens here rather than per frame. The body wraps to 392 pixels and the
        // changelog to 384, because it is drawn 4 pixels further right.
        this.bodyLines = this.field_22793.method_1728(body, PANEL_WIDTH - 44);
        this.changelogLines = this.field_22793.method_1728(class_2561.method_43470(changelog), PANEL_WIDTH - 52);

        // Opening the page passes pageUrl to two calls and then also calls remindLater, so
        // choosing this does not skip the version.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Open Modrinth"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.field_1774.method_1455(updateInfo.pageUrl());
            }
            class_156.method_668().method_670(updateInfo.pageUrl());
            updateCheckService.remindLater();
            this.method_25419();
        }).method_46434(startX, buttonY, buttonWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Later"), button -> {
            updateCheckService.remindLater();
            this.method_25419();
        }).method_46434(startX + buttonWidth + gap, buttonY, buttonWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Skip This Version"), button -> {
            // Only latestVersion is handed to skipVersion, so a later, different version can still
            // prompt.
            updateCheckService.skipVersion(updateInfo.latestVersion());
            this.method_25419();
        }).method_46434(startX + ((buttonWidth + gap) * 2), buttonY, buttonWidth, 20).method_46431());
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = Math.max(24, (this.field_22790 - PANEL_HEIGHT) / 2);

        ScreenStyles.drawBackdrop(context, this.field_22789, this.field_22790);
        ScreenStyles.drawPanel(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF2AA8A1);
        ScreenStyles.drawInsetPanel(context, panelX + 16, panelY + 52, PANEL_WIDTH - 32, 60);
        ScreenStyles.drawInsetPanel(context, panelX + 16, panelY + 124, PANEL_WIDTH - 32, 72);
        ScreenStyles.drawHeader(context, this.field_22793, this.field_22789 / 2, panelY, this.field_22785,
                class_2561.method_43470("A newer TrialStats build is ready to install"));

        ScreenStyles.drawSectionLabel(context, this.field_22793, panelX + 22, panelY + 38, class_2561.method_43470("Version"));
        ScreenStyles.drawSectionLabel(context, this.field_22793, panelX + 22, panelY + 110, class_2561.method_43470("Release Notes"));

        drawWrappedText(context, this.field_22793, this.bodyLines, panelX + 22, panelY + 60, 18, 0xFFEAF2F6);
        drawWrappedText(context, this.field_22793, this.changelogLines, panelX + 26, panelY + 132, 16, 0xFFBFD0D8);

        // The two version rows sit side by side at panelX+22 and panelX+218, below both insets.
        ScreenStyles.drawStatRow(context, this.field_22793, panelX + 22, panelY + 210, 114, "Current", updateInfo.currentVersion());
        ScreenStyles.drawStatRow(context, this.field_22793, panelX + 218, panelY + 210, 82, "Latest", updateInfo.latestVersion());

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Trims each line, drops empty ones, and keeps at most maxLines. Example: "  Fixed A\n\nAdded
     * B  " becomes "Fixed A\nAdded B".
     */
    private static String firstLines(String value, int maxLines) {
        List<String> lines = value.lines()
                .map(String::trim)
                .filter(line -> !line.isEmpty())
                .limit(maxLines)
                .toList();
        // If every line was blank, the trimmed input is returned instead. The caller only calls
        // this for non-blank text, though.
        return lines.isEmpty() ? value.trim() : String.join("\n", lines);
    }

    /**
     * Draws line i at y + i * lineHeight in the given color, with the last argument passed as
     * false.
     */
    private static void drawWrappedText(class_332 context, class_327 textRenderer, List<class_5481> lines,
                                        int x, int y, int lineHeight, int color) {
        for (int i = 0; i < lines.size(); i++) {
            context.method_51430(textRenderer, lines.get(i), x, y + (i * lineHeight), color, false);
        }
    }
}
