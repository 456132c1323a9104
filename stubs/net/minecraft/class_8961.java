// Stand-in for the game's trial spawner block entity, whose state the host can change.
package net.minecraft;

public final class class_8961 extends class_2586 {
    private class_8967 state = class_8967.field_47383;

    public class_8967 method_55151() {
        return state;
    }

    public void setState(class_8967 state) {
        this.state = state;
    }
}
