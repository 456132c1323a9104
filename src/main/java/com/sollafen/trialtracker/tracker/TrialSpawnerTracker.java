/*
 * Every eleventh call, scans the area within scanRadius of field_1724's position for
 * class_2246.field_47336 blocks and records them in the active ChamberWorldData. A position that
 * markSeenSpawner accepts, or that markActivatedSpawner accepts once its class_8961 block entity's
 * state differs from field_47383, notes session activity and then bumps the matching session
 * counter if the session is active. A world save is scheduled after each full scan.
 */
package com.sollafen.trialtracker.tracker;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.data.ChamberWorldData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_8961;
import net.minecraft.class_8967;

@Environment(EnvType.CLIENT)
public final class TrialSpawnerTracker {
	/**
	 * Calls left to skip before the next scan: it starts at zero, so the first call scans and sets
	 * 10, then calls see 10 down to 1 and return, and the eleventh scans again; calls with a null
	 * world or player return before touching it.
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
			if (!state.method_27852(class_2246.field_47336)) {
				continue;
			}

			// noteActivity is called before isActive is checked, so any session change it makes
			// already applies to this count; a position that markSeenSpawner rejects adds nothing.
			if (data.markSeenSpawner(pos.method_10062())) {
				TrialTrackerClient.SESSION.noteActivity(pos.method_46558(), config, client);
				if (TrialTrackerClient.SESSION.isActive()) {
					TrialTrackerClient.SESSION.incrementSpawnerSeen();
				}
			}

			class_2586 blockEntity = client.field_1687.method_8321(pos);
			if (blockEntity instanceof class_8961 spawner) {
				class_8967 spawnerState = spawner.method_55151();
				// A spawner counts as activated once it leaves the inactive state, and
				// markActivatedSpawner keeps it from counting twice.
				if (spawnerState != class_8967.field_47383 && data.markActivatedSpawner(pos.method_10062())) {
					TrialTrackerClient.SESSION.noteActivity(pos.method_46558(), config, client);
					if (TrialTrackerClient.SESSION.isActive()) {
						TrialTrackerClient.SESSION.incrementSpawnerActivated();
					}
				}
			}
		}

		// Requested after every completed scan, even when nothing was newly marked.
		TrialTrackerClient.scheduleWorldSave();
	}
}
