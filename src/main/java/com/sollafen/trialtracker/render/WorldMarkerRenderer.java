/*
 * Marks opened vaults and seen spawners with particles at the end of client ticks. tick proceeds
 * only when the mod, the markers and the NEAR_ONLY render mode are enabled in config, the
 * session's marker toggle is on, and a world and player exist. It then throttles itself through
 * particleCooldown and walks the active ChamberWorldData. spawnMarker puts eight particles around
 * each block close enough to the player.
 */
package com.sollafen.trialtracker.render;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.config.VaultRenderMode;
import com.sollafen.trialtracker.data.ChamberWorldData;

import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class WorldMarkerRenderer {
	/**
	 * Ticks left before the next spawn pass; it starts at 0, so the first eligible tick spawns.
	 */
	private int particleCooldown;

	public void register() {
		ClientTickEvents.END_CLIENT_TICK.register(this::tick);
	}

	private void tick(class_310 client) {
		ClientConfig config = TrialTrackerClient.CONFIG.getConfig();
		if (!config.general.globalEnabled || !config.markers.enabled || config.markers.vaultRenderMode != VaultRenderMode.NEAR_ONLY) {
			return;
		}
		if (!TrialTrackerClient.SESSION.isMarkersEnabled() || client.field_1687 == null || client.field_1724 == null) {
			return;
		}

		// Post-decrement throttle: after a pass sets 6, the next six ticks see 6 down to 1 and
		// return, and the seventh sees 0 and spawns, so passes run every 7 eligible ticks. Ticks
		// that end at the earlier returns don't count down.
		if (particleCooldown-- > 0) {
			return;
		}
		particleCooldown = 6;

		ChamberWorldData data = TrialTrackerClient.WORLD_DATA.getActiveData(client);
		if (config.markers.openedVaults) {
			// A vault lives in only one of the two sets; ominous ones get the ominous particle.
			for (String key : Stream.concat(data.getOpenedVaults().stream(), data.getOminousOpenedVaults().stream()).toList()) {
				boolean ominous = data.getOminousOpenedVaults().contains(key);
				spawnMarker(client, ChamberWorldData.fromKey(key), ominous ? class_2398.field_22246 : class_2398.field_11211);
			}
		}
		if (config.markers.spawners) {
			for (String key : data.getSeenSpawners()) {
				spawnMarker(client, ChamberWorldData.fromKey(key), class_2398.field_11240);
			}
		}
	}

	private static void spawnMarker(class_310 client, class_2338 pos, class_2394 particle) {
		// A block is skipped when method_10262 from field_1724.method_24515() to pos exceeds 256.
		if (client.field_1724 == null || client.field_1724.method_24515().method_10262(pos) > 256.0D) {
			return;
		}
		// The eight spawns sit at every min/max combination of these bounds, the corners of a box
		// inset 0.15 from the block's sides and 0.1 from its bottom and top.
		double minX = pos.method_10263() + 0.15D;
		double maxX = pos.method_10263() + 0.85D;
		double minY = pos.method_10264() + 0.1D;
		double maxY = pos.method_10264() + 0.9D;
		double minZ = pos.method_10260() + 0.15D;
		double maxZ = pos.method_10260() + 0.85D;
		client.field_1687.method_8406(particle, minX, minY, minZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, maxX, minY, minZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, minX, minY, maxZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, maxX, minY, maxZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, minX, maxY, minZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, maxX, maxY, minZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, minX, maxY, maxZ, 0.0D, 0.01D, 0.0D);
		client.field_1687.method_8406(particle, maxX, maxY, maxZ, 0.0D, 0.01D, 0.0D);
	}
}
