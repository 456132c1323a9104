// Stand-in for the game's block list: air, the trial spawner and the vault.
package net.minecraft;

public final class class_2246 {
    public static final Block AIR = new Block("air");
    public static final Block field_47336 = new Block("trial_spawner");
    public static final Block field_48851 = new Block("vault", class_9197.field_50171);

    private class_2246() {
    }
}
