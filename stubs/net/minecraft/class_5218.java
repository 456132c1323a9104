// Stand-in for the game's save path kinds; field_24188 is the save folder itself.
package net.minecraft;

public final class class_5218 {
    /**
     * Holds no path, unlike the game's, which holds ".".
     */
    public static final class_5218 field_24188 = new class_5218();

    private class_5218() {
    }
}
