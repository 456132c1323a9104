/*
 * Builds colored text components and a clock-style duration string. prefixed chains four literal
 * parts, each with its own class_124 color, so a bracketed "TrialStats" tag comes before the
 * content. labelValue builds a "label: value" pair whose value color the caller picks.
 */
package com.sollafen.trialtracker.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class TextUtil {
    private TextUtil() {
    }

    public static class_2561 prefixed(String content) {
        return class_2561.method_43470("[").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470("TrialStats").method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(content).method_27692(class_124.field_1068));
    }

    public static class_5250 labelValue(String label, String value, class_124 valueColor) {
        return class_2561.method_43470(label + ": ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(value).method_27692(valueColor));
    }

    public static String formatDuration(long millis) {
        // Integer division drops sub-second remainders, and the clamp turns negative input into
        // zero. For example, -1500 ms gives -1 and then 0.
        long totalSeconds = Math.max(0L, millis / 1000L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        // 125999 ms gives 125 s and prints "02:05". Minutes never wrap into hours: 3600000 ms
        // prints "60:00", and %02d only pads, so 100 minutes prints "100:00".
        return String.format("%02d:%02d", minutes, seconds);
    }
}
