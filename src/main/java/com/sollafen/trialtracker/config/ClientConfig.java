/*
 * Holds the client settings as six mutable groups of public fields, each created once per
 * ClientConfig and filled with defaults from its field initializers. ConfigManager builds one from
 * YAML and clamps numbers into range there, and it stores a deep copy from copy() on update.
 * YamlDefaults.createRootMap turns one back into nested maps for writing. A field added to any
 * group must be handled in copy(), ConfigManager.fromMap and createRootMap, or it is dropped on
 * copy or reset to its default after a save and reload.
 */
package com.sollafen.trialtracker.config;

import com.sollafen.trialtracker.session.TrialSession;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientConfig
{
    public final General general = new General();
    public final Hud hud = new Hud();
    public final Tracking tracking = new Tracking();
    public final Markers markers = new Markers();
    public final Commands commands = new Commands();
    public final Debug debug = new Debug();

    /**
     * Copies field by field into a fresh instance, so the result shares no group objects with this
     * one; a field left out here comes back at its initializer default in the copy.
     */
    public ClientConfig copy()
    {
        ClientConfig copy = new ClientConfig();
        copy.general.globalEnabled = general.globalEnabled;
        copy.general.autoHideHudOutsideChamber = general.autoHideHudOutsideChamber;
        copy.general.showLeaveMessage = general.showLeaveMessage;

        copy.hud.enabled = hud.enabled;
        copy.hud.expandedDefault = hud.expandedDefault;
        copy.hud.x = hud.x;
        copy.hud.y = hud.y;
        copy.hud.scale = hud.scale;

        copy.tracking.scanRadius = tracking.scanRadius;
        copy.tracking.autoStart = tracking.autoStart;
        copy.tracking.autoStop = tracking.autoStop;
        copy.tracking.autoStopMinutes = tracking.autoStopMinutes;
        copy.tracking.autoResetDistance = tracking.autoResetDistance;

        copy.markers.enabled = markers.enabled;
        copy.markers.openedVaults = markers.openedVaults;
        copy.markers.seenVaults = markers.seenVaults;
        copy.markers.spawners = markers.spawners;
        copy.markers.vaultRenderMode = markers.vaultRenderMode;

        copy.commands.enabled = commands.enabled;

        copy.debug.logging = debug.logging;
        return copy;
    }

    @Environment(EnvType.CLIENT)
    public static final class General
    {
        public boolean globalEnabled = true;
        public boolean autoHideHudOutsideChamber = true;
        public boolean showLeaveMessage = true;
    }

    /**
     * Loading clamps x and y to 0 through 4000 and scale to 0.5 through 3.0; these fields
     * themselves do no checking.
     */
    @Environment(EnvType.CLIENT)
    public static final class Hud
    {
        public boolean enabled = true;
        public boolean expandedDefault = false;
        public int x = 8;
        public int y = 8;
        public double scale = 1.0;
    }

    /**
     * Loading clamps scanRadius to 2 through 32, autoStopMinutes to 1 through 240 and
     * autoResetDistance to 16 through 4096.
     */
    @Environment(EnvType.CLIENT)
    public static final class Tracking
    {
        public int scanRadius = 8;
        public boolean autoStart = true;
        public boolean autoStop = true;
        public int autoStopMinutes = TrialSession.DEFAULT_AUTO_STOP_MINUTES;
        public int autoResetDistance = 256;
    }

    @Environment(EnvType.CLIENT)
    public static final class Markers
    {
        public boolean enabled = true;
        public boolean openedVaults = true;
        public boolean seenVaults = true;
        public boolean spawners = true;
        public VaultRenderMode vaultRenderMode = VaultRenderMode.NEAR_ONLY;
    }

    @Environment(EnvType.CLIENT)
    public static final class Commands
    {
        public boolean enabled = true;
    }

    @Environment(EnvType.CLIENT)
    public static final class Debug
    {
        public boolean logging = false;
    }
}
