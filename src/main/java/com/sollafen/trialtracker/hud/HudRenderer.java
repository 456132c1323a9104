/*
 * Draws a compact stats panel over the HUD. register hooks onHudRender into Fabric's
 * HudRenderCallback. Each call reads the shared config and TrialSession, builds five text lines
 * and sizes a panel from the widest line and the configured scale, then fills a background and a
 * top strip and draws the text.
 */
package com.sollafen.trialtracker.hud;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.session.TrialSession;
import com.sollafen.trialtracker.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class HudRenderer {
	public void register() {
		HudRenderCallback.EVENT.register(this::onHudRender);
	}

	public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		ClientConfig config = TrialTrackerClient.CONFIG.getConfig();
		TrialSession session = TrialTrackerClient.SESSION;
		// Nothing is drawn when the mod or the HUD is switched off, when
		// client.field_1690.field_1842 is set, or when there is no client.field_1724.
		if (!config.general.globalEnabled || !config.hud.enabled || client.field_1690.field_1842 || client.field_1724 == null) {
			return;
		}
		if (config.general.autoHideHudOutsideChamber && !session.isInsideTrialChamber()) {
			return;
		}

		List<String> lines = new ArrayList<>();
		lines.add("TrialStats");
		lines.add("Status: " + (session.isActive() ? "Active" : "Idle"));
		lines.add("Elapsed: " + TextUtil.formatDuration(session.getElapsedMillis()));
		lines.add("Vaults Opened: " + session.getVaultsOpened());
		lines.add("Spawners Triggered: " + session.getSpawnersActivated());

		float scale = (float) config.hud.scale;
		int x = config.hud.x;
		int y = config.hud.y;
		int maxWidth = 0;
		for (String line : lines) {
			maxWidth = Math.max(maxWidth, client.field_1772.method_1727(line));
		}
		// Scale can stretch the spacing but never shrinks it below 12: scale 1.5 gives round(18.0)
		// = 18, while scale 0.5 gives 6 and falls back to 12, so five lines give a height of 5 *
		// 12 + 8 = 68.
		int lineHeight = Math.max(12, Math.round(12.0F * scale));
		// The unscaled width is the floor here too: a widest line of 100 at scale 1.5 gives
		// max(114, 171) = 171.
		int width = Math.max(maxWidth + 14, Math.round((maxWidth + 14) * scale));
		int height = lines.size() * lineHeight + 8;

		drawContext.method_25294(x - 6, y - 6, x - 6 + width, y - 6 + height, 0xB2161C22);
		// The second fill is a 3-pixel strip along the panel's top edge, from y - 6 to y - 3.
		drawContext.method_25294(x - 6, y - 6, x - 6 + width, y - 3, 0xFF2AA8A1);
		for (int index = 0; index < lines.size(); index++) {
			int color = index == 0 ? 0xFFE8F8F8 : 0xFFD6DEE3;
			drawContext.method_51433(client.field_1772, lines.get(index), x, y + index * lineHeight, color, false);
		}
	}
}
