/*
 * Asks the Modrinth version API once per launch for this mod's newest Fabric build for the running
 * game version and offers it on the title screen. initialize loads a skipped version from the
 * config folder and sends an asynchronous request whose callback stores the parsed result and then
 * sets checkCompleted; tick waits for that flag and opens UpdatePromptScreen at most once per
 * launch. The volatile fields carry these values from the HTTP callback thread to tick, and
 * remindLater and skipVersion end the prompting, the latter saving the skipped version for later
 * launches.
 */
package com.sollafen.trialtracker.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.gui.UpdatePromptScreen;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.Comparator;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_442;

@Environment(EnvType.CLIENT)
public final class UpdateCheckService {
	private static final String MODRINTH_PROJECT_SLUG = "trialtracker";
	private static final String MODRINTH_PAGE_URL = "https://modrinth.com/mod/trialtracker";

	private final HttpClient httpClient = HttpClient.newBuilder()
		.connectTimeout(Duration.ofSeconds(5))
		.followRedirects(HttpClient.Redirect.NORMAL)
		.build();
	private final Path statePath = FabricLoader.getInstance().getConfigDir().resolve("trialtracker").resolve("update-check-state.txt");

	/**
	 * Stays null on a failed request, a non-array reply, or no version number that differs from
	 * the current one.
	 */
	private volatile UpdateInfo availableUpdate;
	/**
	 * Set in whenComplete after success or failure alike, so tick stops waiting either way; it is
	 * written after availableUpdate, so once tick sees it, the result is visible too.
	 */
	private volatile boolean checkCompleted;
	private volatile boolean promptShownThisLaunch;
	/**
	 * Compared with the latest version ignoring case; empty means nothing is skipped.
	 */
	private volatile String skippedVersion = "";

	public void initialize() {
		skippedVersion = loadSkippedVersion();
		String currentVersion = FabricLoader.getInstance().getModContainer("trialtracker")
			.map(container -> container.getMetadata().getVersion().getFriendlyString())
			.orElse("unknown");
		// If no minecraft container is found, the query falls back to a fixed game version string.
		String gameVersion = FabricLoader.getInstance().getModContainer("minecraft")
			.map(container -> container.getMetadata().getVersion().getFriendlyString())
			.orElse("1.21.8");

		String endpoint = buildEndpoint(gameVersion);
		HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint))
			.timeout(Duration.ofSeconds(8))
			.header("User-Agent", "TrialStats/" + currentVersion + " (Modrinth update checker)")
			.GET()
			.build();

		// sendAsync returns at once; a network error, timeout or JSON exception anywhere in the
		// chain is logged at debug and leaves availableUpdate null instead of propagating.
		this.httpClient.sendAsync(request, HttpResponse.BodyHandlers.ofString())
			.thenApply(HttpResponse::body)
			.thenAccept(body -> this.availableUpdate = parseLatestUpdate(body, currentVersion))
			.exceptionally(exception -> {
				TrialTrackerClient.LOGGER.debug("TrialStats update check failed", exception);
				return null;
			})
			.whenComplete((unused, throwable) -> this.checkCompleted = true);
	}

	public void tick(class_310 client) {
		if (!this.checkCompleted || this.promptShownThisLaunch || this.availableUpdate == null) {
			return;
		}
		// A result equal to the current version, or one that was skipped, is settled silently by
		// marking the prompt as shown.
		if (!this.availableUpdate.isNewerThanCurrent() || this.availableUpdate.latestVersion().equalsIgnoreCase(this.skippedVersion)) {
			this.promptShownThisLaunch = true;
			return;
		}
		// If the prompt is already open it is marked shown; otherwise tick keeps polling until
		// field_1755 is a class_442 and opens the prompt with that screen passed in.
		if (client.field_1755 instanceof UpdatePromptScreen) {
			this.promptShownThisLaunch = true;
			return;
		}
		if (client.field_1755 instanceof class_442 titleScreen) {
			this.promptShownThisLaunch = true;
			client.method_1507(new UpdatePromptScreen(titleScreen, this.availableUpdate, this));
		}
	}

	/**
	 * Suppresses the prompt for this launch only; nothing is saved, so the next launch asks again.
	 */
	public void remindLater() {
		this.promptShownThisLaunch = true;
	}

	public void skipVersion(String version) {
		this.promptShownThisLaunch = true;
		// A null version clears the skip; trimming matches what loadSkippedVersion reads back.
		this.skippedVersion = version == null ? "" : version.trim();
		saveSkippedVersion(this.skippedVersion);
	}

	private static String buildEndpoint(String gameVersion) {
		// Both filters are JSON arrays URL-encoded into the query, e.g. game version 1.21.8
		// becomes game_versions=%5B%221.21.8%22%5D.
		String loaders = URLEncoder.encode("[\"fabric\"]", StandardCharsets.UTF_8);
		String versions = URLEncoder.encode("[\"" + gameVersion + "\"]", StandardCharsets.UTF_8);
		// The base URL is a setting, so a run or test can point it at a local version API.
		return System.getProperty("trialtracker.updateApiUrl", "https://api.modrinth.com") + "/v2/project/" + MODRINTH_PROJECT_SLUG + "/version?loaders=" + loaders + "&game_versions=" + versions;
	}

	private static UpdateInfo parseLatestUpdate(String body, String currentVersion) {
		JsonElement parsed = JsonParser.parseString(body);
		if (!parsed.isJsonArray()) {
			return null;
		}
		JsonArray versions = parsed.getAsJsonArray();
		// The newest release-type entry wins; the newest entry of any type is used only when there
		// is no release, so a newer beta never outranks an older release.
		Optional<JsonObject> latestRelease = findLatest(versions, true);
		Optional<JsonObject> latestAny = latestRelease.isPresent() ? latestRelease : findLatest(versions, false);
		if (latestAny.isEmpty()) {
			return null;
		}

		JsonObject latest = latestAny.get();
		String latestVersion = getString(latest, "version_number", "");
		if (latestVersion.isBlank() || latestVersion.equalsIgnoreCase(currentVersion)) {
			return null;
		}

		return new UpdateInfo(
			currentVersion,
			latestVersion,
			getString(latest, "name", latestVersion),
			getString(latest, "changelog", ""),
			MODRINTH_PAGE_URL,
			parseInstant(getString(latest, "date_published", ""))
		);
	}

	/**
	 * Ranks entries by date_published; a missing or unparsable date counts as the epoch, and on
	 * equal dates max keeps the earlier array entry.
	 */
	private static Optional<JsonObject> findLatest(JsonArray versions, boolean releaseOnly) {
		return versions.asList().stream()
			.filter(JsonElement::isJsonObject)
			.map(JsonElement::getAsJsonObject)
			.filter(version -> !releaseOnly || "release".equalsIgnoreCase(getString(version, "version_type", "")))
			.max(Comparator.comparing(version -> parseInstant(getString(version, "date_published", ""))));
	}

	private static String getString(JsonObject object, String key, String fallback) {
		JsonElement value = object.get(key);
		// An absent key or JSON null gives the fallback; an object value makes getAsString throw,
		// which ends the check through exceptionally.
		return value == null || value.isJsonNull() ? fallback : value.getAsString();
	}

	/**
	 * Any string that is not an ISO instant becomes Instant.EPOCH, so undated entries rank oldest.
	 */
	private static Instant parseInstant(String value) {
		try {
			return Instant.parse(value);
		} catch (Exception ignored) {
			return Instant.EPOCH;
		}
	}

	/**
	 * A missing or unreadable file means nothing is skipped; the content is trimmed to match
	 * skipVersion.
	 */
	private String loadSkippedVersion() {
		try {
			if (!Files.exists(this.statePath)) {
				return "";
			}
			return Files.readString(this.statePath).trim();
		} catch (IOException exception) {
			TrialTrackerClient.LOGGER.debug("Unable to read update checker state", exception);
			return "";
		}
	}

	private void saveSkippedVersion(String version) {
		try {
			// Creates the trialtracker config folder first; a failed write is only logged, so the
			// skip holds for this launch but not the next.
			Files.createDirectories(this.statePath.getParent());
			Files.writeString(this.statePath, version == null ? "" : version);
		} catch (IOException exception) {
			TrialTrackerClient.LOGGER.debug("Unable to save update checker state", exception);
		}
	}
}
