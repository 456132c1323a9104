// Stand-in for the game's particle list: the three the mod marks blocks with.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11211 = new class_2394("vault_marker");
    public static final class_2394 field_22246 = new class_2394("ominous_vault_marker");
    public static final class_2394 field_11240 = new class_2394("spawner_marker");

    private class_2398() {
    }
}
