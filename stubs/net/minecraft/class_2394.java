// Stand-in for the game's particle type.
package net.minecraft;

public record class_2394(String name) {
}
