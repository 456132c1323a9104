/*
 * Stateless drawing helpers that give the screens a shared backdrop, panel, divider, header and
 * text styling with fixed ARGB colors. Callers pass left, top, width and height, and each
 * rectangle becomes a corner pair by adding width and height to left and top.
 */
package com.sollafen.trialtracker.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class ScreenStyles {
    private ScreenStyles() {
    }

    public static void drawBackdrop(class_332 context, int width, int height) {
        // The second call covers only the top third of the height, and its second color is fully
        // transparent.
        context.method_25296(0, 0, width, height, 0xF0181B22, 0xF00B0D12);
        context.method_25296(0, 0, width, height / 3, 0x302AA8A1, 0x00000000);
    }

    public static void drawPanel(class_332 context, int left, int top, int width, int height, int accentColor) {
        context.method_25294(left, top, left + width, top + height, 0xE814181E);
        // The accent strip is 3 tall across the full panel width and is drawn after the fill so it
        // shows over it.
        context.method_25294(left, top, left + width, top + 3, accentColor);
        // Inset by 1 on every side, so a 1-wide border of the base fill stays visible around this
        // layer.
        context.method_25294(left + 1, top + 1, left + width - 1, top + height - 1, 0x1CFFFFFF);
    }

    public static void drawInsetPanel(class_332 context, int left, int top, int width, int height) {
        context.method_25294(left, top, left + width, top + height, 0x7011161B);
        context.method_25294(left, top, left + width, top + 1, 0x22FFFFFF);
        // Marks the inset with 1-tall lines along its top and bottom edges.
        context.method_25294(left, top + height - 1, left + width, top + height, 0x22000000);
    }

    public static void drawDivider(class_332 context, int left, int y, int width) {
        context.method_25294(left, y, left + width, y + 1, 0x30FFFFFF);
    }

    public static void drawHeader(class_332 context, class_327 textRenderer, int centerX, int top, class_2561 title, class_2561 subtitle) {
        // The title is drawn 14 below top and the subtitle 30 below, both centered on centerX.
        context.method_27534(textRenderer, title, centerX, top + 14, 0xFFF1F5F8);
        context.method_27534(textRenderer, subtitle, centerX, top + 30, 0xFF9BB1BA);
    }

    public static void drawSectionLabel(class_332 context, class_327 textRenderer, int x, int y, class_2561 label) {
        context.method_51439(textRenderer, label, x, y, 0xFF7FC7C2, false);
    }

    public static void drawStatRow(class_332 context, class_327 textRenderer, int x, int y, int labelWidth, String label, String value) {
        context.method_51433(textRenderer, label, x, y, 0xFF8397AB, false);
        // Values start at x + labelWidth, so labelWidth must exceed the label's drawn width or the
        // two overlap.
        context.method_51433(textRenderer, value, x + labelWidth, y, 0xFFF0F4F8, false);
    }
}
