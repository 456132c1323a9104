// Stand-in for the game's text field: text up to a maximum length, typed into by the host.
package net.minecraft;

public final class class_342 extends Widget {
    private final class_327 renderer;
    private int maxLength = 32;
    private String text = "";

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1852(String text) {
        // Checks no text predicate; the game's field keeps its old text when its predicate rejects
        // the new one.
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void type(String typed) {
        method_1852(text + typed);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        context.method_51433(renderer, text, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
