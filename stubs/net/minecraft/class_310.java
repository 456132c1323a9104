// Stand-in for the game's client: one instance, the joined world and player, the open screen, the
// crosshair target, keyboard, options and font, a task queue, and the chat log. The host's part
// starts it, loading the mods the way the loader does, then joins worlds, ticks and renders.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;

public final class class_310 {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 400;
    private static class_310 instance;

    public ClientWorld field_1687;
    public ClientPlayer field_1724;
    public class_437 field_1755;
    public class_239 field_1765;
    public final Keyboard field_1774 = new Keyboard();
    public final GameOptions field_1690 = new GameOptions();
    public final class_327 field_1772 = new class_327();
    public final List<String> chat = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_1132 server;
    private class_642 serverInfo;
    private CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    private class_310() {
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Starts the client: calls every "client" entrypoint of the mods, then shows the title screen. */
    public static class_310 start() {
        System.setProperty("java.awt.headless", "true");
        instance = new class_310();
        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        instance.method_1507(new class_442());
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // A null screen stays null here even with no world loaded; the game shows the title screen
        // then, and also tells the old screen it is removed.
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean method_1496() {
        return server != null;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_642 method_1558() {
        return serverInfo;
    }

    public void tick() {
        for (int pending = tasks.size(); pending > 0; pending--) {
            tasks.poll().run();
        }
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    /** Draws the world as a plain fill and the HUD (when a world is loaded), then the open screen. */
    public class_332 render() {
        class_332 context = new class_332(WIDTH, HEIGHT);
        if (field_1687 != null) {
            context.method_25294(0, 0, WIDTH, HEIGHT, 0xFF4E6E4A);
            HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, 0, 0, 0.0F);
        }
        return context;
    }

    public void joinSingleplayer(String saveName) {
        joinWorld(new class_1132(FabricLoader.getInstance().getGameDir().resolve("saves").resolve(saveName)), null);
    }

    public void joinServer(String address) {
        joinWorld(null, new class_642(address));
    }

    private void joinWorld(class_1132 server, class_642 serverInfo) {
        this.server = server;
        this.serverInfo = serverInfo;
        field_1687 = new ClientWorld();
        field_1724 = new ClientPlayer(0.5D, 64.0D, 0.5D);
        field_1687.addEntity(field_1724);
        field_1765 = null;
        method_1507(null);
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    public void leaveWorld() {
        server = null;
        serverInfo = null;
        field_1687 = null;
        field_1724 = null;
        field_1765 = null;
        method_1507(new class_442());
    }

    public void pressKey(int keyCode) {
        for (class_304 binding : KeyBindingHelper.REGISTERED) {
            if (binding.getKeyCode() == keyCode) {
                binding.press();
            }
        }
    }

    /** A chat line as the player types it; a "/" line runs as a client command. */
    public void sendChat(String line) {
        if (!line.startsWith("/")) {
            chat.add("<Player> " + line);
            return;
        }
        try {
            dispatcher.execute(line.substring(1), new FabricClientCommandSource(this));
        } catch (IllegalArgumentException exception) {
            chat.add(exception.getMessage());
        }
    }

    public void addChatMessage(class_2561 message) {
        chat.add(message.getString());
    }

    public void lookAt(class_2338 pos) {
        field_1765 = new class_3965(pos);
    }

    /** Uses the block at pos with the item in the main hand, as a right click does. */
    public class_1269 useBlock(class_2338 pos) {
        return UseBlockCallback.EVENT.invoker().interact(field_1724, field_1687, Hand.MAIN_HAND, new class_3965(pos));
    }

    public static final class Keyboard {
        private String clipboard = "";

        public void method_1455(String text) {
            clipboard = text;
        }

        public String getClipboard() {
            return clipboard;
        }
    }

    public static final class GameOptions {
        public boolean field_1842;
    }
}
