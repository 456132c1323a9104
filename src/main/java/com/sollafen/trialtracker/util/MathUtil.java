/*
 * Stateless static helpers: a box around a block position, squared distance between two points,
 * and a floor-to-int conversion.
 */
package com.sollafen.trialtracker.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public final class MathUtil {
    private MathUtil() {
    }

    public static class_238 centeredBox(class_2338 pos, double inflate) {
        return new class_238(pos).method_1014(inflate);
    }

    public static double squaredDistance(class_243 first, class_243 second) {
        return first.method_1025(second);
    }

    /**
     * Flooring before the cast rounds negatives down. -0.5 gives -1, where a plain cast would
     * truncate toward zero and give 0.
     */
    public static int floorToInt(double value) {
        return (int) Math.floor(value);
    }
}
