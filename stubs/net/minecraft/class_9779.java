// Stand-in for the game's render tick counter.
package net.minecraft;

/**
 * Empty, unlike the game's counter, which reports frame timing.
 */
public final class class_9779 {
}
