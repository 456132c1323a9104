package com.sollafen.trialtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollafen.trialtracker.gui.UpdatePromptScreen;
import com.sollafen.trialtracker.update.UpdateCheckService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_442;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.VersionApiServer;

/**
 * Runs the update check against a local VersionApiServer that answers from a versions.json file in
 * the game directory, so serve() can change the answer between checks. The API address is set as a
 * system property before the client starts, and the prompt shows the installed version as 1.0.0.
 * The Order(1) test runs before the unannotated ones and relies on the check started by the launch
 * itself. The others create a new UpdateCheckService and drive it through prompt.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UpdateCheckTest {
    /**
     * The changelog carries escaped line breaks for the JSON text. The prompt shows One to Four
     * but not Five, so only part of it is displayed.
     */
    static final String RELEASE = version("1.1.0", "release", "fabric", "1.21.8", "2026-11-20", "One\\n\\nTwo\\nThree\\nFour\\nFive");
    static final String BETA = version("1.2.0-beta.1", "beta", "fabric", "1.21.8", "2026-12-01", "");
    static final String PAGE = "https://modrinth.com/mod/trialtracker";

    @TempDir
    static Path gameDir;
    static Path data;
    static VersionApiServer server;
    static class_310 client;

    /**
     * Builds one entry by plain concatenation without escaping, so any quote or line break in the
     * arguments must already be written as a JSON escape.
     */
    static String version(String number, String type, String loader, String game, String date, String changelog) {
        return "{\"version_number\":\"" + number + "\",\"version_type\":\"" + type + "\",\"loaders\":[\"" + loader + "\"],"
                + "\"game_versions\":[\"" + game + "\"],\"date_published\":\"" + date + "T10:00:00Z\",\"changelog\":\"" + changelog + "\"}";
    }

    static void serve(String... versions) throws Exception {
        Files.writeString(data, "{\"trialtracker\":[" + String.join(",", versions) + "]}");
    }

    @BeforeAll
    static void load() throws Exception {
        data = gameDir.resolve("versions.json");
        // The neoforge 1.3.0 entry is newer but must be ignored, and the newer beta loses to the
        // release, so the first test is offered 1.1.0.
        serve(RELEASE, BETA, version("1.3.0", "release", "neoforge", "1.21.8", "2026-12-05", ""));
        server = VersionApiServer.start(data);
        System.setProperty("trialtracker.updateApiUrl", server.baseUrl());
        client = Host.start(gameDir, null);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** Ticks over the title screen until the check has been answered, and a little longer. */
    static UpdatePromptScreen prompt(UpdateCheckService service) throws Exception {
        // Ticks every 20 ms, at least 15 times and until the server's answered count has changed,
        // up to 150 ticks. It returns the UpdatePromptScreen as soon as one is open, or null when
        // the loop runs out.
        int answeredBefore = server.answered.get();
        if (service != null) {
            service.initialize();
        }
        for (int i = 0; i < 150 && (server.answered.get() == answeredBefore || i < 15); i++) {
            Thread.sleep(20L);
            client.tick();
            if (service != null) {
                service.tick(client);
            }
            if (client.field_1755 instanceof UpdatePromptScreen prompt) {
                return prompt;
            }
        }
        return null;
    }

    /**
     * Opens a class_442 screen, runs a new check and returns the version drawn right after the
     * Latest label, or null when no prompt appears.
     */
    static String offered() throws Exception {
        client.method_1507(new class_442());
        UpdatePromptScreen prompt = prompt(new UpdateCheckService());
        if (prompt == null) {
            return null;
        }
        List<String> texts = client.render().texts;
        return texts.get(texts.indexOf("Latest") + 1);
    }

    @Test
    @Order(1)
    void aNewerReleaseIsOfferedOverTheTitleScreenOncePerLaunch() throws Exception {
        assertInstanceOf(UpdatePromptScreen.class, prompt(null));
        List<String> texts = client.render().texts;
        assertTrue(texts.containsAll(List.of("One", "Two", "Three", "Four", "Current", "1.0.0", "Latest", "1.1.0")), texts.toString());
        assertFalse(texts.contains("Five"));

        // The open button copies the page address to the clipboard, records it among the opened
        // URLs and returns to class_442. Twenty more ticks bring no second prompt in this launch.
        client.field_1755.press("Open Modrinth");
        assertEquals(PAGE, client.field_1774.getClipboard());
        assertTrue(class_156.method_668().openedUrls.contains(PAGE));
        assertInstanceOf(class_442.class, client.field_1755);
        client.tick(20);
        assertInstanceOf(class_442.class, client.field_1755);
    }

    @Test
    void laterClosesAndSkipIsKeptForLaterLaunches() throws Exception {
        // Later closes the prompt, and ticking the same service does not reopen it. A fresh
        // service still offers 1.1.0, so Later is not remembered across checks.
        serve(RELEASE);
        client.method_1507(new class_442());
        UpdateCheckService service = new UpdateCheckService();
        prompt(service).press("Later");
        assertInstanceOf(class_442.class, client.field_1755);
        service.tick(client);
        assertInstanceOf(class_442.class, client.field_1755);

        assertEquals("1.1.0", offered());
        // Skip writes the skipped version to update-check-state.txt, and a new check then offers
        // nothing.
        client.field_1755.press("Skip This Version");
        assertInstanceOf(class_442.class, client.field_1755);
        assertEquals("1.1.0", Files.readString(gameDir.resolve("config/trialtracker/update-check-state.txt")));
        assertNull(offered());
    }

    @Test
    void theNewestReleaseWinsElseTheNewestOfAnyType() throws Exception {
        serve(BETA, version("1.1.5-beta.1", "beta", "fabric", "1.21.8", "2026-11-25", ""));
        assertEquals("1.2.0-beta.1", offered());
        serve(version("1.0.0", "release", "fabric", "1.21.8", "2026-11-01", ""), BETA);
        assertNull(offered());
        serve(version("2.0.0", "release", "fabric", "1.21.1", "2026-12-01", ""), version("2.0.1", "release", "neoforge", "1.21.8", "2026-12-01", ""));
        assertNull(offered());
    }

    @Test
    void anErrorOrGarbageOffersNothing() throws Exception {
        // A list under another mod's key and a body that is not JSON both end without a prompt,
        // leaving class_442 open.
        Files.writeString(data, "{\"another-mod\":[" + BETA + "]}");
        assertNull(offered());
        Files.writeString(data, "not json at all");
        assertNull(offered());
        assertInstanceOf(class_442.class, client.field_1755);
    }
}
