/*
 * Holds one update-check result, built by UpdateCheckService and handed to the prompt;
 * isNewerThanCurrent calls any latest version that differs from the current one, ignoring case,
 * newer.
 */
package com.sollafen.trialtracker.update;

import java.time.Instant;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record UpdateInfo(
	String currentVersion,
	String latestVersion,
	String displayName,
	String changelog,
	String pageUrl,
	Instant publishedAt
) {
	public boolean isNewerThanCurrent() {
		return !this.latestVersion.equalsIgnoreCase(this.currentVersion);
	}
}
