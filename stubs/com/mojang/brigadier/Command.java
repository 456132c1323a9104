// Stand-in for Brigadier's command: the action run when a typed line ends on its node.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's run may throw CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
