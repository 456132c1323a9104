/*
 * Client-side state for one trial-chamber run: counters, a running clock, an anchor position and
 * opened-vault locations. start zeroes everything and begins timing, stop freezes the elapsed time
 * into storedDurationMillis, and reset clears everything back to idle. The increment methods count
 * only while the session is active, and noteActivity can auto-start it. tick resets a session that
 * strays past the configured distance, and captureSnapshot packs the state into a SessionSnapshot.
 */
package com.sollafen.trialtracker.session;

import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.util.MathUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class TrialSession {
	public static final int DEFAULT_AUTO_STOP_MINUTES = 30;
	/**
	 * 30 * 60 * 1000 = 1,800,000; the long literals keep the product in long arithmetic.
	 */
	public static final long RESET_WINDOW_MILLIS = DEFAULT_AUTO_STOP_MINUTES * 60L * 1000L;

	private boolean active;
	private long startedAtMillis;
	private long storedDurationMillis;
	/**
	 * The point that auto-reset distance is measured from; start sets it to the player's position,
	 * or to class_243.field_1353 when there is no player.
	 */
	private class_243 anchorPos;
	private int vaultsSeen;
	private int vaultsOpened;
	private int ominousVaultsOpened;
	private int spawnersSeen;
	private int spawnersActivated;
	private int kills;
	private int keysUsed;
	private boolean insideTrialChamber;
	private boolean markersEnabled = true;
	private long lastActivityMillis;
	private class_2338 chamberCenter = class_2338.field_10980;
	/**
	 * Newest-first list of the last three opened vault locations; the same location can appear
	 * more than once.
	 */
	private final Deque<String> recentVaultCoords = new ArrayDeque<>();
	/**
	 * A location sits in at most one of these two sets, because incrementVaultOpened adds it to
	 * one and removes it from the other, so a vault reopened as ominous moves across.
	 */
	private final Set<String> openedVaultLocations = new LinkedHashSet<>();
	private final Set<String> ominousOpenedVaultLocations = new LinkedHashSet<>();

	public void applyConfig(ClientConfig config) {
		this.markersEnabled = config.markers.enabled;
	}

	public void start(class_310 client) {
		long now = class_156.method_658();
		this.active = true;
		this.startedAtMillis = now;
		this.storedDurationMillis = 0L;
		this.anchorPos = client.field_1724 != null ? new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321()) : class_243.field_1353;
		this.vaultsSeen = 0;
		this.vaultsOpened = 0;
		this.ominousVaultsOpened = 0;
		this.spawnersSeen = 0;
		this.spawnersActivated = 0;
		this.kills = 0;
		this.keysUsed = 0;
		this.insideTrialChamber = false;
		this.lastActivityMillis = now;
		this.chamberCenter = client.field_1724 != null ? client.field_1724.method_24515() : class_2338.field_10980;
		this.recentVaultCoords.clear();
		this.openedVaultLocations.clear();
		this.ominousOpenedVaultLocations.clear();
	}

	public SessionSnapshot stop() {
		// Stopping an idle session leaves storedDurationMillis untouched, so the snapshot repeats
		// the last stopped duration, or 0 after reset.
		if (!this.active) {
			return captureSnapshot();
		}
		this.storedDurationMillis = class_156.method_658() - this.startedAtMillis;
		this.active = false;
		return captureSnapshot();
	}

	public void reset() {
		this.active = false;
		this.startedAtMillis = 0L;
		this.storedDurationMillis = 0L;
		this.anchorPos = class_243.field_1353;
		this.vaultsSeen = 0;
		this.vaultsOpened = 0;
		this.ominousVaultsOpened = 0;
		this.spawnersSeen = 0;
		this.spawnersActivated = 0;
		this.kills = 0;
		this.keysUsed = 0;
		this.insideTrialChamber = false;
		this.lastActivityMillis = 0L;
		this.chamberCenter = class_2338.field_10980;
		this.recentVaultCoords.clear();
		this.openedVaultLocations.clear();
		this.ominousOpenedVaultLocations.clear();
	}

	/**
	 * Resets a running session once the player is farther than autoResetDistance from the anchor.
	 */
	public void tick(class_310 client, ClientConfig config) {
		if (!this.active || client.field_1724 == null) {
			return;
		}
		class_243 playerPos = new class_243(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321());
		double limit = config.tracking.autoResetDistance;
		// The result is compared against limit * limit: with autoResetDistance 64, a
		// squaredDistance result above 4096 resets. reset also ends the session and zeroes every
		// counter.
		if (MathUtil.squaredDistance(playerPos, this.anchorPos) > limit * limit) {
			reset();
		}
	}

	public long getRemainingMillis(ClientConfig config) {
		// autoStopMinutes is clamped to at least 1. For 30 minutes the window is 1,800,000 ms, so
		// with 1,000,000 elapsed, 800,000 remain; 0 or a negative value acts as 1 minute, and the
		// result never drops below 0.
		long stopWindow = Math.max(1, config.tracking.autoStopMinutes) * 60L * 1000L;
		return Math.max(0L, stopWindow - getElapsedMillis());
	}

	public void noteActivity(class_243 position, ClientConfig config, class_310 client) {
		// With autoStart on, activity while idle first starts a session, anchored at the player,
		// and then records the timestamp.
		if (!this.active && config.tracking.autoStart) {
			start(client);
		}
		if (!this.active) {
			return;
		}
		if (this.anchorPos == null) {
			this.anchorPos = position;
		}
		this.lastActivityMillis = class_156.method_658();
	}

	public boolean isActive() {
		return this.active;
	}

	public long getElapsedMillis() {
		return this.active ? class_156.method_658() - this.startedAtMillis : this.storedDurationMillis;
	}

	public long getRemainingMillis() {
		// Same countdown as the config overload, but fixed to RESET_WINDOW_MILLIS whatever the
		// config says.
		return Math.max(0L, RESET_WINDOW_MILLIS - getElapsedMillis());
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

	public int getSpawnersActivated() {
		return this.spawnersActivated;
	}

	public int getKills() {
		return this.kills;
	}

	public int getKeysUsed() {
		return this.keysUsed;
	}

	public boolean isInsideTrialChamber() {
		return this.insideTrialChamber;
	}

	public void setInsideTrialChamber(boolean insideTrialChamber) {
		this.insideTrialChamber = insideTrialChamber;
	}

	public long getLastActivityMillis() {
		return this.lastActivityMillis;
	}

	public void setChamberCenter(class_2338 chamberCenter) {
		if (chamberCenter != null) {
			this.chamberCenter = chamberCenter.method_10062();
			// The anchor is replaced only when it is null or is still the very
			// class_243.field_1353 instance, so an anchor that start took from a present player is
			// kept.
			if (this.anchorPos == null || this.anchorPos == class_243.field_1353) {
				this.anchorPos = chamberCenter.method_46558();
			}
		}
	}

	public class_2338 getChamberCenter() {
		return this.chamberCenter;
	}

	public boolean isMarkersEnabled() {
		return this.markersEnabled;
	}

	public void toggleMarkers() {
		this.markersEnabled = !this.markersEnabled;
	}

	public void incrementVaultSeen() {
		if (this.active) {
			this.vaultsSeen++;
		}
	}

	public void incrementVaultOpened(boolean ominous, class_2338 pos) {
		if (!this.active) {
			return;
		}
		this.vaultsOpened++;
		if (pos != null) {
			String location = SessionSnapshot.originFromBlockPos(pos);
			if (ominous) {
				this.ominousVaultsOpened++;
				this.ominousOpenedVaultLocations.add(location);
				this.openedVaultLocations.remove(location);
			} else {
				this.openedVaultLocations.add(location);
				this.ominousOpenedVaultLocations.remove(location);
			}
			this.recentVaultCoords.addFirst(location);
			// Keeps only three: opening A, B, C and then D leaves D, C, B.
			while (this.recentVaultCoords.size() > 3) {
				this.recentVaultCoords.removeLast();
			}
		} else if (ominous) {
			this.ominousVaultsOpened++;
		}
	}

	public void incrementSpawnerSeen() {
		if (this.active) {
			this.spawnersSeen++;
		}
	}

	public void incrementSpawnerActivated() {
		if (this.active) {
			this.spawnersActivated++;
		}
	}

	public void incrementKills() {
		if (this.active) {
			this.kills++;
		}
	}

	public void incrementKeysUsed() {
		if (this.active) {
			this.keysUsed++;
		}
	}

	public SessionSnapshot captureSnapshot() {
		return new SessionSnapshot(
			this.vaultsSeen > 0 || this.vaultsOpened > 0 || this.spawnersSeen > 0 || this.spawnersActivated > 0 || this.kills > 0 || this.keysUsed > 0 || this.storedDurationMillis > 0L || this.active,
			getElapsedMillis(),
			this.vaultsSeen,
			this.vaultsOpened,
			this.ominousVaultsOpened,
			this.spawnersSeen,
			this.spawnersActivated,
			this.kills,
			this.keysUsed,
			getChamberOrigin()
		);
	}

	public String getChamberOrigin() {
		// Identity comparison: chamberCenter is used unless it is the very class_2338.field_10980
		// instance, in which case the origin comes from anchorPos through method_49638.
		if (this.chamberCenter != null && this.chamberCenter != class_2338.field_10980) {
			return SessionSnapshot.originFromBlockPos(this.chamberCenter);
		}
		if (this.anchorPos == null) {
			return "";
		}
		return SessionSnapshot.originFromBlockPos(class_2338.method_49638(this.anchorPos));
	}

	public List<String> getRecentVaultCoords() {
		return new ArrayList<>(this.recentVaultCoords);
	}

	public Set<String> getOpenedVaultLocations() {
		return new LinkedHashSet<>(this.openedVaultLocations);
	}

	public Set<String> getOminousOpenedVaultLocations() {
		return new LinkedHashSet<>(this.ominousOpenedVaultLocations);
	}
}
