// Stand-in for the game's button: a label, an active flag and a press action.
package net.minecraft;

public final class class_4185 extends Widget {
    private final PressAction action;

    private class_4185(int x, int y, int width, int height, class_2561 message, PressAction action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    public static Builder method_46430(class_2561 message, PressAction action) {
        return new Builder(message, action);
    }

    /** Presses the button as a click does; an inactive button does nothing. */
    public boolean press() {
        if (field_22763) {
            action.onPress(this);
        }
        return field_22763;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 renderer = class_310.method_1551().field_1772;
        // Flat fills stand in for the game's button sprites, and the label is centred even when it
        // is wider than the button, where the game scrolls it.
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF8B8B8B : 0xFF3A3A3A);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, field_22763 ? 0xFF4A5563 : 0xFF24282D);
        context.method_27534(renderer, getMessage(), x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static final class Builder {
        private final class_2561 message;
        private final PressAction action;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(class_2561 message, PressAction action) {
            this.message = message;
            this.action = action;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, action);
        }
    }
}
