/*
 * Builds a string key for the current client context, and turns such a key into a string safe to
 * use as a directory name. resolve checks its cases in a fixed order: "singleplayer/" plus a file
 * name, then "server/" plus a field of method_1558(), then "menu".
 */
package com.sollafen.trialtracker.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public final class ClientWorldId {
    private ClientWorldId() {
    }

    public static String resolve(class_310 client) {
        // The singleplayer form needs method_1496() true and a non-null method_1576(). Otherwise
        // control falls through to the server check.
        if (client.method_1496()) {
            class_1132 server = client.method_1576();
            if (server != null) {
                return "singleplayer/" + server.method_27050(class_5218.field_24188).getFileName();
            }
        }

        class_642 serverInfo = client.method_1558();
        if (serverInfo != null) {
            return "server/" + serverInfo.field_3761;
        }

        return "menu";
    }

    public static String toSafeDirectory(String worldId) {
        // Each character other than a letter, digit, dot, underscore or hyphen becomes one
        // underscore, so "server/a b:1" becomes "server_a_b_1".
        return worldId.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
