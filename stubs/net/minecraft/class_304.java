// Stand-in for the game's key binding: counts the presses of its key code that the host makes.
package net.minecraft;

public final class class_304 {
    private final String translationKey;
    private final int keyCode;
    private int timesPressed;

    /**
     * The type and category are ignored here; the game's key binding keeps both.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
