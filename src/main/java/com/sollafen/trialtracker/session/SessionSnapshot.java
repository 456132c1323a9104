/*
 * Immutable record of one session's totals, with a map form for saving and loading. toMap writes
 * the ten values under fixed snake_case keys in insertion order. fromMap reads them back, falling
 * back key by key when an entry is missing or of the wrong type, and returns the shared empty
 * snapshot when the input is not a Map. originFromBlockPos builds the "x, y, z" text that serves
 * both as chamber origin and as TrialSession's vault location key.
 */
package com.sollafen.trialtracker.session;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class SessionSnapshot {
	/**
	 * Shared instance for "no data": available is false, every count is zero and the origin is
	 * empty.
	 */
	private static final SessionSnapshot EMPTY = new SessionSnapshot(false, 0L, 0, 0, 0, 0, 0, 0, 0, "");

	/**
	 * False marks a snapshot with no recorded session; TrialSession.captureSnapshot derives it
	 * from its counters and active flag.
	 */
	private final boolean available;
	private final long durationMillis;
	private final int vaultsSeen;
	private final int vaultsOpened;
	private final int ominousVaultsOpened;
	private final int spawnersSeen;
	private final int spawnersTriggered;
	private final int mobsKilled;
	private final int keysUsed;
	private final String chamberOrigin;

	public SessionSnapshot(boolean available, long durationMillis, int vaultsSeen, int vaultsOpened, int ominousVaultsOpened, int spawnersSeen, int spawnersTriggered, int mobsKilled, int keysUsed, String chamberOrigin) {
		this.available = available;
		this.durationMillis = durationMillis;
		this.vaultsSeen = vaultsSeen;
		this.vaultsOpened = vaultsOpened;
		this.ominousVaultsOpened = ominousVaultsOpened;
		this.spawnersSeen = spawnersSeen;
		this.spawnersTriggered = spawnersTriggered;
		this.mobsKilled = mobsKilled;
		this.keysUsed = keysUsed;
		this.chamberOrigin = chamberOrigin;
	}

	public static SessionSnapshot empty() {
		return EMPTY;
	}

	public boolean isAvailable() {
		return this.available;
	}

	public long getDurationMillis() {
		return this.durationMillis;
	}

	public int getVaultsSeen() {
		return this.vaultsSeen;
	}

	public int getVaultsOpened() {
		return this.vaultsOpened;
	}

	public int getOminousVaultsOpened() {
		return this.ominousVaultsOpened;
	}

	public int getSpawnersSeen() {
		return this.spawnersSeen;
	}

	public int getSpawnersTriggered() {
		return this.spawnersTriggered;
	}

	public int getMobsKilled() {
		return this.mobsKilled;
	}

	public int getKeysUsed() {
		return this.keysUsed;
	}

	public String getChamberOrigin() {
		return this.chamberOrigin;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("available", this.available);
		map.put("duration_millis", this.durationMillis);
		map.put("vaults_seen", this.vaultsSeen);
		map.put("vaults_opened", this.vaultsOpened);
		map.put("ominous_vaults_opened", this.ominousVaultsOpened);
		map.put("spawners_seen", this.spawnersSeen);
		map.put("spawners_triggered", this.spawnersTriggered);
		map.put("mobs_killed", this.mobsKilled);
		map.put("keys_used", this.keysUsed);
		map.put("chamber_origin", this.chamberOrigin);
		return map;
	}

	public static SessionSnapshot fromMap(Object value) {
		// Any non-Map value, null included, falls through to empty().
		if (value instanceof Map<?, ?> map) {
			return new SessionSnapshot(
				getBoolean(map, "available", false),
				getLong(map, "duration_millis", 0L),
				getInt(map, "vaults_seen", 0),
				getInt(map, "vaults_opened", 0),
				getInt(map, "ominous_vaults_opened", 0),
				getInt(map, "spawners_seen", 0),
				getInt(map, "spawners_triggered", 0),
				getInt(map, "mobs_killed", 0),
				getInt(map, "keys_used", 0),
				getString(map, "chamber_origin", "")
			);
		}
		return empty();
	}

	public static String originFromBlockPos(class_2338 pos) {
		// Coordinates are joined by a comma and a space, so 10, -5, 3 becomes "10, -5, 3"; null
		// gives an empty string.
		return pos == null ? "" : pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
	}

	private static boolean getBoolean(Map<?, ?> map, String key, boolean fallback) {
		Object value = map.get(key);
		// Only a real Boolean counts; the string "true" yields the fallback.
		return value instanceof Boolean bool ? bool : fallback;
	}

	private static int getInt(Map<?, ?> map, String key, int fallback) {
		Object value = map.get(key);
		// Any Number is accepted, so a value reloaded as a Double still reads: 3.0 yields 3 and
		// 3.7 truncates to 3. A non-numeric value such as the string "3" yields the fallback.
		return value instanceof Number number ? number.intValue() : fallback;
	}

	private static long getLong(Map<?, ?> map, String key, long fallback) {
		Object value = map.get(key);
		return value instanceof Number number ? number.longValue() : fallback;
	}

	private static String getString(Map<?, ?> map, String key, String fallback) {
		Object value = map.get(key);
		return value instanceof String string ? string : fallback;
	}
}
