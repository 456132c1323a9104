/*
 * Registers seven key bindings under one category and polls them each client tick to open screens,
 * flip config flags or drive the shared TrialSession. register must run before handleClientTick,
 * because the static fields it reads stay null until then. Each while loop repeats its action for
 * as long as method_1436 reports true, so several reports in one tick run the action several
 * times.
 */
package com.sollafen.trialtracker.input;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.gui.LastSessionScreen;
import com.sollafen.trialtracker.gui.TrialTrackerScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class Keybinds {
	public static class_304 toggleHud;
	public static class_304 startSession;
	public static class_304 stopSession;
	public static class_304 resetSession;
	public static class_304 openGui;
	public static class_304 openLastSession;
	public static class_304 toggleMod;

	private static final String CATEGORY = "key.categories.trialtracker";

	private Keybinds() {
	}

	public static void register() {
		openGui = register("open_gui", 71);
		openLastSession = register("open_last_session", 72);
		toggleHud = register("toggle_hud", 74);
		startSession = register("start_session", 75);
		stopSession = register("stop_session", 76);
		resetSession = register("reset_session", 59);
		toggleMod = register("toggle_mod", 39);
	}

	public static void handleClientTick(class_310 client) {
		while (openGui.method_1436()) {
			client.method_1507(new TrialTrackerScreen());
		}
		while (openLastSession.method_1436()) {
			client.method_1507(new LastSessionScreen());
		}
		while (toggleHud.method_1436()) {
			// The flip is saved at once, and the message reads the flag after the flip. Two
			// reports in one tick flip it twice, so it ends where it started and two messages are
			// sent.
			TrialTrackerClient.CONFIG.getConfig().hud.enabled = !TrialTrackerClient.CONFIG.getConfig().hud.enabled;
			TrialTrackerClient.CONFIG.save();
			sendMessage(client, TrialTrackerClient.CONFIG.getConfig().hud.enabled ? "Compact HUD enabled" : "Compact HUD disabled");
		}
		while (toggleMod.method_1436()) {
			TrialTrackerClient.CONFIG.getConfig().general.globalEnabled = !TrialTrackerClient.CONFIG.getConfig().general.globalEnabled;
			TrialTrackerClient.CONFIG.save();
			sendMessage(client, TrialTrackerClient.CONFIG.getConfig().general.globalEnabled ? "Mod enabled" : "Mod disabled");
		}
		while (startSession.method_1436()) {
			// start zeroes all counters and re-anchors at the player every time, even when a
			// session is already running.
			TrialTrackerClient.SESSION.start(client);
			sendMessage(client, "Session started");
		}
		while (stopSession.method_1436()) {
			TrialTrackerClient.stopSession(client);
			sendMessage(client, "Session stopped");
		}
		while (resetSession.method_1436()) {
			TrialTrackerClient.SESSION.reset();
			sendMessage(client, "Session reset");
		}
	}

	private static class_304 register(String id, int keyCode) {
		// Each id becomes a translation key such as key.trialtracker.open_gui, grouped under
		// CATEGORY.
		return KeyBindingHelper.registerKeyBinding(new class_304("key.trialtracker." + id, class_3675.class_307.field_1668, keyCode, CATEGORY));
	}

	private static void sendMessage(class_310 client, String message) {
		TrialTrackerClient.sendPlayerMessage(client, message);
	}
}
