/*
 * Supplies the default ClientConfig and converts a ClientConfig into the nested string-keyed maps
 * that ConfigManager dumps as YAML. The keys written here are the ones ConfigManager.fromMap reads
 * back, so renaming one on either side breaks the round trip.
 */
package com.sollafen.trialtracker.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class YamlDefaults
{
    /**
     * Only static members are used, so no instances are made.
     */
    private YamlDefaults()
    {
    }

    /**
     * LinkedHashMap keeps insertion order, so sections and keys appear in the file in exactly this
     * order. Values are boxed primitives except the render mode, which is written with name() so
     * the case-insensitive enum lookup on load finds it again.
     */
    public static Map<String, Object> createRootMap(ClientConfig config)
    {
        Map<String, Object> root = new LinkedHashMap<>();

        Map<String, Object> general = new LinkedHashMap<>();
        general.put("global_enable", config.general.globalEnabled);
        general.put("auto_hide_hud_outside_chamber", config.general.autoHideHudOutsideChamber);
        general.put("show_leave_message", config.general.showLeaveMessage);
        root.put("general", general);

        Map<String, Object> hud = new LinkedHashMap<>();
        hud.put("enabled", config.hud.enabled);
        hud.put("expanded_default", config.hud.expandedDefault);
        hud.put("x", config.hud.x);
        hud.put("y", config.hud.y);
        hud.put("scale", config.hud.scale);
        root.put("hud", hud);

        Map<String, Object> tracking = new LinkedHashMap<>();
        tracking.put("scan_radius", config.tracking.scanRadius);
        tracking.put("auto_start_session", config.tracking.autoStart);
        tracking.put("auto_stop_session", config.tracking.autoStop);
        tracking.put("auto_stop_minutes", config.tracking.autoStopMinutes);
        tracking.put("auto_reset_distance", config.tracking.autoResetDistance);
        root.put("tracking", tracking);

        Map<String, Object> markers = new LinkedHashMap<>();
        markers.put("enabled", config.markers.enabled);
        markers.put("opened_vaults", config.markers.openedVaults);
        markers.put("seen_vaults", config.markers.seenVaults);
        markers.put("spawners", config.markers.spawners);
        markers.put("vault_render_mode", config.markers.vaultRenderMode.name());
        root.put("markers", markers);

        Map<String, Object> commands = new LinkedHashMap<>();
        commands.put("enabled", config.commands.enabled);
        root.put("commands", commands);

        Map<String, Object> debug = new LinkedHashMap<>();
        debug.put("logging", config.debug.logging);
        root.put("debug", debug);

        return root;
    }

    /**
     * Returns a new instance on every call, so a caller can mutate the result without affecting
     * any other config.
     */
    public static ClientConfig defaults()
    {
        return new ClientConfig();
    }
}
