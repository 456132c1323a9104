// Stand-in for the game's chat colours.
package net.minecraft;

public enum class_124 {
    field_1063(0x555555),
    field_1075(0x55FFFF),
    field_1068(0xFFFFFF),
    field_1080(0xAAAAAA);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
