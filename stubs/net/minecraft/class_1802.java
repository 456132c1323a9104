// Stand-in for the game's item list: nothing in hand, the trial key and the ominous trial key.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = new class_1792("air");
    public static final class_1792 field_47315 = new class_1792("trial_key");
    public static final class_1792 field_50139 = new class_1792("ominous_trial_key");

    private class_1802() {
    }
}
