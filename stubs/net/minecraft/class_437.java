// Stand-in for the game's screen: title, size, children, init, tick, render, scrolling and close.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    private final List<Widget> children = new ArrayList<>();
    private final List<Widget> drawables = new ArrayList<>();
    private Widget focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Widget widget : drawables) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is never passed to the children here; the game hands it to the element under
        // the mouse.
        return false;
    }

    protected <T extends Widget> T method_37063(T widget) {
        drawables.add(widget);
        return method_25429(widget);
    }

    protected <T extends Widget> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_48265(Widget widget) {
        this.focused = widget;
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
        focused = null;
    }

    public List<Widget> children() {
        return children;
    }

    /** The first child of the type whose label is the given one, or that label followed by ":". */
    public <T extends Widget> T find(Class<T> type, String label) {
        for (Widget widget : children) {
            String message = widget.getMessage().getString();
            if (type.isInstance(widget) && (message.equals(label) || message.startsWith(label + ":"))) {
                return type.cast(widget);
            }
        }
        return null;
    }

    /** Clicks the button with that label; false when there is none or it is inactive. */
    public boolean press(String label) {
        class_4185 button = find(class_4185.class, label);
        return button != null && button.press();
    }

    /** Types into the focused text field. */
    public void type(String text) {
        if (focused instanceof class_342 field) {
            field.type(text);
        }
    }
}
