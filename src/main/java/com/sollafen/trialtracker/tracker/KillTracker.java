/*
 * Counts kills for the session by checking, on each tick, the class_1309 entities in field_1724's
 * box grown by 24 and adding one kill the first time an entity passing isTrackableMob is seen
 * dead, removed or at zero health. A UUID set stops any entity from counting twice, and it is
 * emptied whenever the session is inactive or field_1687 or field_1724 is null.
 */
package com.sollafen.trialtracker.tracker;

import com.sollafen.trialtracker.TrialTrackerClient;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class KillTracker {
	/**
	 * UUIDs already counted; it only grows while a session stays active, so each new session
	 * starts with an empty set.
	 */
	private final Set<UUID> counted = new HashSet<>();

	public void tick(class_310 client) {
		if (!TrialTrackerClient.SESSION.isActive() || client.field_1687 == null || client.field_1724 == null) {
			counted.clear();
			return;
		}

		class_238 box = client.field_1724.method_5829().method_1014(24.0);
		for (class_1309 entity : client.field_1687.method_8390(class_1309.class, box, this::isTrackableMob)) {
			// Each nearby mob is counted once, the first time it is seen dead or removed.
			if ((entity.method_29504() || entity.method_31481() || entity.method_6032() <= 0.0F) && counted.add(entity.method_5667())) {
				TrialTrackerClient.SESSION.incrementKills();
			}
		}
	}

	private boolean isTrackableMob(class_1309 entity) {
		// Keeps class_1308 instances and excludes the entity in the client's own field_1724, so
		// the entity the box is built around never counts as a kill.
		return entity instanceof class_1308 && entity != class_310.method_1551().field_1724;
	}
}
