// Stand-in for the game's widget base: bounds, a message, an active flag and focus.
package net.minecraft;

/**
 * Has no visible flag, hover state or alpha, which the game's widget also keeps.
 */
public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean field_22763 = true;
    protected boolean focused;
    private class_2561 message;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
