/*
 * Reads and writes the client settings as config.yml in a trialtracker folder under the Fabric
 * config directory, and holds the current ClientConfig in memory. load() parses the file into
 * nested maps, maps known keys onto a default ClientConfig with type checks and range clamps, then
 * writes the result back so the file takes its canonical form. update() replaces the held config
 * with a copy and saves it. Until load() runs, getConfig() returns the defaults set on the field.
 */
package com.sollafen.trialtracker.config;

import com.sollafen.trialtracker.TrialTrackerClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

@Environment(EnvType.CLIENT)
public final class ConfigManager
{
    private final Path configPath;
    private final Yaml yaml;
    private ClientConfig config = YamlDefaults.defaults();

    public ConfigManager()
    {
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve("trialtracker").resolve("config.yml");
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setPrettyFlow(true);
        options.setIndent(2);
        // SafeConstructor limits loading to standard YAML types such as maps, lists, strings,
        // numbers and booleans, which are the only shapes fromMap reads; block style with a
        // two-space indent dumps one key per line.
        this.yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    /**
     * Returns the held instance itself, not a copy, so changes made through it are visible at once
     * but reach the file only on the next save().
     */
    public ClientConfig getConfig()
    {
        return config;
    }

    public void load()
    {
        try
        {
            Files.createDirectories(configPath.getParent());
            // A missing file is written out with the defaults, giving a file that lists every key.
            if (Files.notExists(configPath))
            {
                config = YamlDefaults.defaults();
                save();
                return;
            }

            try (Reader reader = Files.newBufferedReader(configPath))
            {
                Object loaded = yaml.load(reader);
                // A root that is not a mapping, such as an empty file (which loads as null) or a
                // bare list, falls back to all defaults.
                config = loaded instanceof Map<?, ?> map ? fromMap(map) : YamlDefaults.defaults();
            }

            // Rewriting after a successful parse normalizes the file: numbers come back clamped,
            // auto_start is saved as auto_start_session, and unknown keys are dropped.
            save();
        }
        catch (IOException | YAMLException exception)
        {
            TrialTrackerClient.LOGGER.error("Failed to load TrialStats config", exception);
            config = YamlDefaults.defaults();
        }
    }

    public void save()
    {
        try
        {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath))
            {
                yaml.dump(YamlDefaults.createRootMap(config), writer);
            }
        }
        catch (IOException exception)
        {
            TrialTrackerClient.LOGGER.error("Failed to save TrialStats config", exception);
        }
    }

    /**
     * Stores a copy so later changes to the caller's object do not alter the held config, then
     * writes it out.
     */
    public void update(ClientConfig updated)
    {
        this.config = updated.copy();
        save();
    }

    /**
     * Starts from defaults, so a missing or non-mapping section and any missing or wrongly typed
     * key keep their default value; each section is read only if it is itself a mapping.
     */
    private static ClientConfig fromMap(Map<?, ?> map)
    {
        ClientConfig config = YamlDefaults.defaults();

        Object generalObj = map.get("general");
        if (generalObj instanceof Map<?, ?> general)
        {
            config.general.globalEnabled = getBoolean(general, "global_enable", config.general.globalEnabled);
            config.general.autoHideHudOutsideChamber = getBoolean(general, "auto_hide_hud_outside_chamber", config.general.autoHideHudOutsideChamber);
            config.general.showLeaveMessage = getBoolean(general, "show_leave_message", config.general.showLeaveMessage);
        }

        Object hudObj = map.get("hud");
        if (hudObj instanceof Map<?, ?> hud)
        {
            config.hud.enabled = getBoolean(hud, "enabled", config.hud.enabled);
            config.hud.expandedDefault = getBoolean(hud, "expanded_default", config.hud.expandedDefault);
            config.hud.x = getInt(hud, "x", config.hud.x, 0, 4000);
            config.hud.y = getInt(hud, "y", config.hud.y, 0, 4000);
            config.hud.scale = getDouble(hud, "scale", config.hud.scale, 0.5D, 3.0D);
        }

        Object trackingObj = map.get("tracking");
        if (trackingObj instanceof Map<?, ?> tracking)
        {
            config.tracking.scanRadius = getInt(tracking, "scan_radius", config.tracking.scanRadius, 2, 32);
            // auto_start_session wins when present; otherwise auto_start is read, then the
            // default. A file with only auto_start: false gives autoStart false, and the next save
            // writes it as auto_start_session.
            config.tracking.autoStart = getBoolean(tracking, "auto_start_session", getBoolean(tracking, "auto_start", config.tracking.autoStart));
            config.tracking.autoStop = getBoolean(tracking, "auto_stop_session", config.tracking.autoStop);
            config.tracking.autoStopMinutes = getInt(tracking, "auto_stop_minutes", config.tracking.autoStopMinutes, 1, 240);
            config.tracking.autoResetDistance = getInt(tracking, "auto_reset_distance", config.tracking.autoResetDistance, 16, 4096);
        }

        Object markersObj = map.get("markers");
        if (markersObj instanceof Map<?, ?> markers)
        {
            config.markers.enabled = getBoolean(markers, "enabled", config.markers.enabled);
            config.markers.openedVaults = getBoolean(markers, "opened_vaults", config.markers.openedVaults);
            config.markers.seenVaults = getBoolean(markers, "seen_vaults", config.markers.seenVaults);
            config.markers.spawners = getBoolean(markers, "spawners", config.markers.spawners);
            config.markers.vaultRenderMode = getEnum(markers, "vault_render_mode", VaultRenderMode.class, config.markers.vaultRenderMode);
        }

        Object commandsObj = map.get("commands");
        if (commandsObj instanceof Map<?, ?> commands)
        {
            config.commands.enabled = getBoolean(commands, "enabled", config.commands.enabled);
        }

        Object debugObj = map.get("debug");
        if (debugObj instanceof Map<?, ?> debug)
        {
            config.debug.logging = getBoolean(debug, "logging", config.debug.logging);
        }

        return config;
    }

    private static boolean getBoolean(Map<?, ?> map, String key, boolean fallback)
    {
        Object value = map.get(key);
        // Only a real YAML boolean counts; a quoted "true" is a String and yields the fallback.
        return value instanceof Boolean bool ? bool : fallback;
    }

    private static int getInt(Map<?, ?> map, String key, int fallback, int min, int max)
    {
        Object value = map.get(key);
        // Any numeric type is accepted and truncated by intValue before clamping: x: 5000.7
        // becomes 5000 and then 4000, and scan_radius: 1 becomes 2.
        if (value instanceof Number number)
        {
            return clamp(number.intValue(), min, max);
        }
        return fallback;
    }

    private static double getDouble(Map<?, ?> map, String key, double fallback, double min, double max)
    {
        Object value = map.get(key);
        if (value instanceof Number number)
        {
            // Clamps into min through max; a hud scale of 0.2 becomes 0.5 and 7 becomes 3.0.
            return Math.max(min, Math.min(max, number.doubleValue()));
        }
        return fallback;
    }

    private static String getString(Map<?, ?> map, String key, String fallback)
    {
        Object value = map.get(key);
        return value instanceof String string && !string.isBlank() ? string : fallback;
    }

    private static <E extends Enum<E>> E getEnum(Map<?, ?> map, String key, Class<E> type, E fallback)
    {
        Object value = map.get(key);
        if (!(value instanceof String string))
        {
            return fallback;
        }

        try
        {
            // Upper-casing with Locale.ROOT makes the match case-insensitive under any system
            // locale, so near_only and Near_Only both give NEAR_ONLY; an unknown name throws and
            // falls back.
            return Enum.valueOf(type, string.toUpperCase(Locale.ROOT));
        }
        catch (IllegalArgumentException ignored)
        {
            return fallback;
        }
    }

    private static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(max, value));
    }
}
