// Stand-in for the game's ordered text: one wrapped line.
package net.minecraft;

/**
 * A plain string, unlike the game's character-visitor interface.
 */
public record class_5481(String text) {
}
