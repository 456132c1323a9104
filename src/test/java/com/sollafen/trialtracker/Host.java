package com.sollafen.trialtracker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_9197;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host's part for tests: starts the stand-in client with the mod loaded from fabric.mod.json,
 * in a game directory of each test class's own.
 */
abstract class Host {
    @TempDir
    static Path gameDir;
    static class_310 client;

    /**
     * The vaults sit four blocks either side of the spawner on x. Chambers report the spawner's
     * position as their origin.
     */
    static final class_2338 SPAWNER = new class_2338(0, 64, 5);
    static final class_2338 VAULT = new class_2338(4, 64, 5);
    static final class_2338 OMINOUS_VAULT = new class_2338(-4, 64, 5);

    @BeforeAll
    static void load() throws IOException {
        client = start(gameDir, null);
    }

    /** Writes config.yml first when configYaml is given. */
    static class_310 start(Path gameDir, String configYaml) throws IOException {
        // Set before start so the client takes its game directory from here.
        System.setProperty("fabric.gameDir", gameDir.toString());
        // With no YAML given, the mod writes its own default config.yml.
        if (configYaml != null) {
            Files.createDirectories(configFile(gameDir).getParent());
            Files.writeString(configFile(gameDir), configYaml);
        }
        return class_310.start();
    }

    static Path configFile(Path gameDir) {
        return gameDir.resolve("config/trialtracker/config.yml");
    }

    /** Edits config.yml on disk and reloads it with the command. */
    static void editConfig(class_310 client, Path gameDir, String from, String to) throws IOException {
        // Replaces every occurrence. If from is absent the file is saved unchanged and still
        // reloaded.
        Files.writeString(configFile(gameDir), Files.readString(configFile(gameDir)).replace(from, to));
        client.sendChat("/trialtracker reload");
    }

    /** Leaves the current world, if any, and joins a new singleplayer save. */
    static void join(class_310 client, String save) {
        client.leaveWorld();
        // One tick runs between leaving and joining, so the leave is processed before the new save
        // is opened.
        client.tick();
        client.joinSingleplayer(save);
    }

    /** A trial spawner, a vault and an ominous vault centred on (0, 64, 5); the player stands at the origin. */
    static void placeChamber(class_310 client) {
        client.field_1687.setBlockState(SPAWNER, class_2246.field_47336.defaultState());
        client.field_1687.setBlockState(VAULT, class_2246.field_48851.defaultState());
        // The ominous vault is the same block as the normal vault, with one state property set to
        // true.
        client.field_1687.setBlockState(OMINOUS_VAULT, class_2246.field_48851.defaultState().with(class_9197.field_50171, true));
    }
}
