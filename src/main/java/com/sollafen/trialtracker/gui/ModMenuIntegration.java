/*
 * Supplies TrialTrackerScreen as this mod's configuration screen factory for Mod Menu.
 */
package com.sollafen.trialtracker.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public com.terraformersmc.modmenu.api.ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The parent argument is ignored.
        return parent -> new TrialTrackerScreen();
    }
}
