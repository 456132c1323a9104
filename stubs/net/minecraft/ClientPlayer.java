// Stand-in for the game's local player: held item and chat messages.
package net.minecraft;

public final class ClientPlayer extends class_1309 {
    private class_1792 heldItem = class_1802.AIR;

    public ClientPlayer(double x, double y, double z) {
        super(x, y, z);
    }

    public ItemStack method_5998(Hand hand) {
        return new ItemStack(heldItem);
    }

    public void setHeldItem(class_1792 item) {
        this.heldItem = item;
    }

    /**
     * The overlay flag is ignored here; the game shows overlay messages above the hotbar, not in
     * chat.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().addChatMessage(message);
    }
}
