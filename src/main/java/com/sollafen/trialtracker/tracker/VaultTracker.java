/*
 * Records vaults in the active ChamberWorldData in two ways: tick scans the area within scanRadius
 * every eleventh call for class_2246.field_48851 blocks and counts new sightings, and onVaultUse
 * counts an opening when the held item is class_1802.field_47315 or field_50139 and field_1765 is
 * a block hit at the same vault position. Both paths note session activity first, count only while
 * the session is active, and schedule a world save only when the data call reports a change.
 */
package com.sollafen.trialtracker.tracker;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.data.ChamberWorldData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_9197;

@Environment(EnvType.CLIENT)
public final class VaultTracker {
	/**
	 * Same skip counter as the spawner scan: zero at start, then ten skipped calls after each
	 * scan.
	 */
	private int scanCooldown;

	public void tick(class_310 client) {
		if (client.field_1687 == null || client.field_1724 == null) {
			return;
		}

		if (scanCooldown-- > 0) {
			return;
		}
		scanCooldown = 10;

		ClientConfig config = TrialTrackerClient.CONFIG.getConfig();
		int radius = config.tracking.scanRadius;
		class_2338 center = client.field_1724.method_24515();
		ChamberWorldData data = TrialTrackerClient.WORLD_DATA.getActiveData(client);

		for (class_2338 pos : class_2338.method_25996(center, radius, radius, radius)) {
			class_2680 state = client.field_1687.method_8320(pos);
			if (!isVault(state)) {
				continue;
			}
			if (data.markSeenVault(pos.method_10062())) {
				TrialTrackerClient.SESSION.noteActivity(pos.method_46558(), config, client);
				if (TrialTrackerClient.SESSION.isActive()) {
					TrialTrackerClient.SESSION.incrementVaultSeen();
				}
				// A save is requested only for a new sighting, not after every pass.
				TrialTrackerClient.scheduleWorldSave();
			}
		}
	}

	public void onVaultUse(class_310 client, class_2338 pos, class_1792 heldItem) {
		if (client.field_1687 == null || client.field_1724 == null) {
			return;
		}
		// Any other held item ends the call before anything, keysUsed included, is counted.
		if (heldItem != class_1802.field_47315 && heldItem != class_1802.field_50139) {
			return;
		}
		class_2680 state = client.field_1687.method_8320(pos);
		if (!isVault(state)) {
			return;
		}
		// Only a result whose method_17783 is field_1332 reaches the class_3965 cast below.
		if (client.field_1765 == null || client.field_1765.method_17783() != class_239.class_240.field_1332) {
			return;
		}

		class_3965 hit = (class_3965) client.field_1765;
		if (!hit.method_17777().equals(pos)) {
			return;
		}

		ChamberWorldData data = TrialTrackerClient.WORLD_DATA.getActiveData(client);
		// ominous holds only for a vault state that has the field_50171 property set to true;
		// method_28498 is checked first so method_11654 is never asked for a property the state
		// lacks.
		boolean ominous = state.method_27852(class_2246.field_48851) && state.method_28498(class_9197.field_50171) && state.method_11654(class_9197.field_50171);
		if (data.markOpenedVault(pos.method_10062(), ominous)) {
			TrialTrackerClient.SESSION.noteActivity(pos.method_46558(), TrialTrackerClient.CONFIG.getConfig(), client);
			if (TrialTrackerClient.SESSION.isActive()) {
				TrialTrackerClient.SESSION.incrementVaultOpened(ominous, pos.method_10062());
			}
			TrialTrackerClient.scheduleWorldSave();
		}
		// Runs for every use that passes the checks above, even a repeat on a vault already marked
		// opened or with no active session.
		TrialTrackerClient.SESSION.incrementKeysUsed();
	}

	private static boolean isVault(class_2680 state) {
		return state.method_27852(class_2246.field_48851);
	}
}
