/*
 * Registers the client-side /trialtracker command tree. Its subcommands open the menu,
 * last-session and history screens, or act on the shared session and config held by
 * TrialTrackerClient. Registration is skipped entirely when commands are disabled in config at the
 * moment the callback runs, so changing that setting later has no effect until commands are
 * registered again. Every handler reports to the sender through the prefixed feedback helper and
 * returns 1.
 */
package com.sollafen.trialtracker.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.sollafen.trialtracker.TrialTrackerClient;
import com.sollafen.trialtracker.gui.HistoryScreen;
import com.sollafen.trialtracker.gui.LastSessionScreen;
import com.sollafen.trialtracker.gui.TrialTrackerScreen;
import com.sollafen.trialtracker.util.TextUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ClientCommands {
    private ClientCommands() {
    }

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        if (!TrialTrackerClient.CONFIG.getConfig().commands.enabled) {
            return;
        }

        registerBase(dispatcher);
    }

    private static void registerBase(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // The bare command and the gui subcommand share one handler, so both open the main menu.
        dispatcher.register(ClientCommandManager.literal("trialtracker")
                .executes(ClientCommands::openGui)
                .then(ClientCommandManager.literal("gui")
                        .executes(ClientCommands::openGui))
                .then(ClientCommandManager.literal("start")
                        .executes(context -> {
                            // Starts a session directly, without the chamber detection and center
                            // assignment that auto-start performs.
                            TrialTrackerClient.SESSION.start(class_310.method_1551());
                            feedback(context, "Session started");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("stop")
                        .executes(context -> {
                            TrialTrackerClient.stopSession(class_310.method_1551());
                            // The feedback says stopped even when stopSession found no available
                            // snapshot to store.
                            feedback(context, "Session stopped");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("reset")
                        .executes(context -> {
                            // Clears the session without storing it as the last session or
                            // recording a chamber visit, unlike stop.
                            TrialTrackerClient.SESSION.reset();
                            feedback(context, "Session reset");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("last")
                        .executes(ClientCommands::openLastSession))
                .then(ClientCommandManager.literal("history")
                        .executes(ClientCommands::openHistory))
                .then(ClientCommandManager.literal("hud")
                        .executes(context -> {
                            // Edits the live config in place and saves it; shouldShowHud reads
                            // getConfig on every call, so the change shows at once.
                            TrialTrackerClient.CONFIG.getConfig().hud.enabled = !TrialTrackerClient.CONFIG.getConfig().hud.enabled;
                            TrialTrackerClient.CONFIG.save();
                            feedback(context, TrialTrackerClient.CONFIG.getConfig().hud.enabled ? "Compact HUD enabled" : "Compact HUD disabled");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("toggle")
                        .executes(context -> {
                            // Turning this off makes the next tick mark the player as outside and
                            // skip session and tracker updates, while queued world saves still
                            // flush.
                            TrialTrackerClient.CONFIG.getConfig().general.globalEnabled = !TrialTrackerClient.CONFIG.getConfig().general.globalEnabled;
                            TrialTrackerClient.CONFIG.save();
                            feedback(context, TrialTrackerClient.CONFIG.getConfig().general.globalEnabled ? "Mod enabled" : "Mod disabled");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("markers")
                        .executes(context -> {
                            TrialTrackerClient.SESSION.toggleMarkers();
                            // The state is read back after toggling, so the message reflects what
                            // the session ended up with.
                            feedback(context, TrialTrackerClient.SESSION.isMarkersEnabled() ? "Markers enabled" : "Markers disabled");
                            return 1;
                        }))
                .then(ClientCommandManager.literal("reload")
                        .executes(context -> {
                            // Reloads the config and reapplies it to the session, replacing any
                            // in-memory edits that were not saved.
                            TrialTrackerClient.reloadConfig();
                            feedback(context, "Configuration reloaded");
                            return 1;
                        })));
    }

    private static int openGui(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        // The screen change is queued through execute, so it runs as a separate client task
        // instead of inside command handling.
        client.execute(() -> client.method_1507(new TrialTrackerScreen()));
        feedback(context, "Opened menu");
        return 1;
    }

    private static int openLastSession(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1507(new LastSessionScreen()));
        feedback(context, "Opened last session");
        return 1;
    }

    private static int openHistory(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1507(new HistoryScreen()));
        feedback(context, "Opened chamber history");
        return 1;
    }

    private static void feedback(CommandContext<FabricClientCommandSource> context, String message) {
        context.getSource().sendFeedback(TextUtil.prefixed(message));
    }
}
