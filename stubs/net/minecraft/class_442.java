// Stand-in for the game's title screen.
package net.minecraft;

public final class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Flat fill, unlike the game's panorama and logo.
        context.method_25294(0, 0, field_22789, field_22790, 0xFF1E2A38);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 40, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
