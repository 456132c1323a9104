package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Uses its own temporary game directory instead of Host's, so a config with commands disabled is
 * on disk before the client starts, and /trialtracker gets the client's unknown-command reply.
 */
class CommandsDisabledTest {
    @TempDir
    static Path gameDir;

    @Test
    void withCommandsDisabledTheCommandIsUnknown() throws Exception {
        class_310 client = Host.start(gameDir, "commands:\n  enabled: false\n");
        client.joinSingleplayer("world");
        client.sendChat("/trialtracker start");
        assertEquals(List.of("Unknown or incomplete command: trialtracker start"), client.chat);
    }
}
