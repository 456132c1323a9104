// The start: does the host's part with the stand-in game. It starts the stand-in version API,
// loads the mods from fabric.mod.json into the stand-in client, joins a singleplayer world in
// run/, places a small trial chamber around the player, opens a vault with a key, saves PNGs of
// the update prompt, the HUD and the main screen, and prints the chat log.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_9197;

public final class TrialChamberExample {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run").toAbsolutePath();
        if (Files.exists(gameDir)) {
            try (Stream<Path> files = Files.walk(gameDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        System.setProperty("fabric.gameDir", gameDir.toString());
        VersionApiServer versionApi = VersionApiServer.start(Path.of("stubs/standin/versions.json"));
        System.setProperty("trialtracker.updateApiUrl", versionApi.baseUrl());

        class_310 client = class_310.start();
        for (int i = 0; i < 100 && client.field_1755 instanceof class_442; i++) {
            Thread.sleep(50);
            client.tick();
        }
        save(client, gameDir.resolve("update-prompt.png"));
        client.field_1755.press("Later");

        client.joinSingleplayer("Example");
        class_2338 vault = new class_2338(4, 64, 6);
        client.field_1687.setBlockState(new class_2338(0, 64, 6), class_2246.field_47336.defaultState());
        client.field_1687.setBlockState(vault, class_2246.field_48851.defaultState());
        client.field_1687.setBlockState(new class_2338(-4, 64, 6), class_2246.field_48851.defaultState().with(class_9197.field_50171, true));
        client.tick(20);

        client.field_1724.setHeldItem(class_1802.field_47315);
        client.lookAt(vault);
        client.useBlock(vault);
        client.tick(20);
        save(client, gameDir.resolve("hud.png"));

        client.sendChat("/trialtracker");
        client.tick();
        save(client, gameDir.resolve("main-screen.png"));
        client.sendChat("/trialtracker stop");
        client.tick();
        versionApi.stop();

        System.out.println("World data: " + gameDir.resolve("trialtracker/world-data/singleplayer_Example/data.yml"));
        System.out.println("Chat log:");
        client.chat.forEach(line -> System.out.println("  " + line));
    }

    private static void save(class_310 client, Path file) throws IOException {
        client.render().writePng(file);
        System.out.println("Saved " + file);
    }
}
