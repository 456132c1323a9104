/*
 * Values for the markers vault_render_mode setting, stored by name and read back
 * case-insensitively.
 */
package com.sollafen.trialtracker.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum VaultRenderMode
{
    OFF,
    NEAR_ONLY,
    COORDS_ONLY
}
