/*
 * Builds the Cloth Config settings screen with general, HUD, tracking, marker and debug
 * categories. Entries are seeded from a copy of the live config, and each entry's save consumer
 * writes its value into that copy, draft. The saving runnable passes draft to
 * TrialTrackerClient.applyConfig, so the live config changes only through that call. Toggles,
 * integer and decimal fields, sliders and an enum selector each declare the default value their
 * reset restores, and a few also set bounds.
 */
package com.sollafen.trialtracker.gui;

import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.config.ClientConfig;
import com.sollafen.trialtracker.config.VaultRenderMode;
import com.sollafen.trialtracker.session.TrialSession;

import java.util.Locale;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class ConfigScreenFactory {
    /**
     * Has no instances; only the static create is used.
     */
    private ConfigScreenFactory() {
    }

    /**
     * The returned screen carries parent as its parent screen, which the builder uses when the
     * settings screen is left.
     */
    public static class_437 create(class_437 parent) {
        // Editing a copy means entries never touch the live config object directly; if nothing is
        // saved, draft is simply discarded.
        ClientConfig draft = TrialTrackerClient.CONFIG.getConfig().copy();
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43471("trialtracker.screen.title"))
            .setSavingRunnable(() -> TrialTrackerClient.applyConfig(draft));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        // The first entry in each category is seeded from the current draft value, and each
        // default is what that entry's reset restores.
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43471("trialtracker.config.category.general"));
        general.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.general.global_enable"),
                draft.general.globalEnabled
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.general.globalEnabled = value)
            .build());
        general.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.general.auto_hide_hud_outside_chamber"),
                draft.general.autoHideHudOutsideChamber
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.general.autoHideHudOutsideChamber = value)
            .build());
        general.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.general.show_leave_message"),
                draft.general.showLeaveMessage
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.general.showLeaveMessage = value)
            .build());
        // Lives in the general category although it writes draft.commands rather than
        // draft.general.
        general.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.commands.enabled"),
                draft.commands.enabled
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.commands.enabled = value)
            .build());

        ConfigCategory hud = builder.getOrCreateCategory(class_2561.method_43471("trialtracker.config.category.hud"));
        hud.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.hud.enabled"),
                draft.hud.enabled
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.hud.enabled = value)
            .build());
        // Its default is false, unlike the other toggles in this category.
        hud.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.hud.expanded_default"),
                draft.hud.expandedDefault
            )
            .setDefaultValue(false)
            .setSaveConsumer(value -> draft.hud.expandedDefault = value)
            .build());
        // Integer fields with no min or max set, so any int the field parses is accepted; both
        // default to 8.
        hud.addEntry(entryBuilder.startIntField(class_2561.method_43471("trialtracker.config.hud.x"), draft.hud.x)
            .setDefaultValue(8)
            .setSaveConsumer(value -> draft.hud.x = value)
            .build());
        hud.addEntry(entryBuilder.startIntField(class_2561.method_43471("trialtracker.config.hud.y"), draft.hud.y)
            .setDefaultValue(8)
            .setSaveConsumer(value -> draft.hud.y = value)
            .build());
        // Bounded from 0.5 to 3.0, and values outside that range are refused by the field.
        hud.addEntry(entryBuilder.startDoubleField(class_2561.method_43471("trialtracker.config.hud.scale"), draft.hud.scale)
            .setDefaultValue(1.0)
            .setMin(0.5)
            .setMax(3.0)
            .setSaveConsumer(value -> draft.hud.scale = value)
            .build());

        ConfigCategory tracking = builder.getOrCreateCategory(class_2561.method_43471("trialtracker.config.category.tracking"));
        // Slider limited to 2 through 32, default 8.
        tracking.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("trialtracker.config.tracking.scan_radius"),
                draft.tracking.scanRadius,
                2,
                32
            )
            .setDefaultValue(8)
            .setSaveConsumer(value -> draft.tracking.scanRadius = value)
            .build());
        tracking.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.tracking.auto_start_session"),
                draft.tracking.autoStart
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.tracking.autoStart = value)
            .build());
        tracking.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.tracking.auto_stop_session"),
                draft.tracking.autoStop
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.tracking.autoStop = value)
            .build());
        // Slider from 1 to 240; its default comes from TrialSession.DEFAULT_AUTO_STOP_MINUTES so
        // the screen and the session share one constant.
        tracking.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("trialtracker.config.tracking.auto_stop_minutes"),
                draft.tracking.autoStopMinutes,
                1,
                240
            )
            .setDefaultValue(TrialSession.DEFAULT_AUTO_STOP_MINUTES)
            .setSaveConsumer(value -> draft.tracking.autoStopMinutes = value)
            .build());
        // Unbounded integer field with a default of 256.
        tracking.addEntry(entryBuilder.startIntField(
                class_2561.method_43471("trialtracker.config.tracking.auto_reset_distance"),
                draft.tracking.autoResetDistance
            )
            .setDefaultValue(256)
            .setSaveConsumer(value -> draft.tracking.autoResetDistance = value)
            .build());

        ConfigCategory markers = builder.getOrCreateCategory(class_2561.method_43471("trialtracker.config.category.markers"));
        markers.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.markers.enabled"),
                draft.markers.enabled
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.markers.enabled = value)
            .build());
        markers.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.markers.opened_vaults"),
                draft.markers.openedVaults
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.markers.openedVaults = value)
            .build());
        markers.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.markers.seen_vaults"),
                draft.markers.seenVaults
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.markers.seenVaults = value)
            .build());
        markers.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.markers.spawners"),
                draft.markers.spawners
            )
            .setDefaultValue(true)
            .setSaveConsumer(value -> draft.markers.spawners = value)
            .build());
        // Cycles through every VaultRenderMode constant, defaulting to NEAR_ONLY.
        markers.addEntry(entryBuilder.startEnumSelector(
                class_2561.method_43471("trialtracker.config.markers.vault_render_mode"),
                VaultRenderMode.class,
                draft.markers.vaultRenderMode
            )
            .setDefaultValue(VaultRenderMode.NEAR_ONLY)
            .setEnumNameProvider(value -> class_2561.method_43471(
                "trialtracker.config.markers.vault_render_mode." + value.name().toLowerCase(Locale.ROOT)
            ))
            .setSaveConsumer(value -> draft.markers.vaultRenderMode = value)
            .build());

        // Debug logging is the only entry here and defaults to false.
        ConfigCategory debug = builder.getOrCreateCategory(class_2561.method_43471("trialtracker.config.category.debug"));
        debug.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("trialtracker.config.debug.logging"),
                draft.debug.logging
            )
            .setDefaultValue(false)
            .setSaveConsumer(value -> draft.debug.logging = value)
            .build());
        return builder.build();
    }
}
