// Stand-in for the game's vault block: its ominous property.
package net.minecraft;

public final class class_9197 {
    public static final Property<Boolean> field_50171 = new Property<>("ominous", false);

    private class_9197() {
    }
}
