// Stand-in for a block state property of the game.
package net.minecraft;

public record Property<T extends Comparable<T>>(String name, T defaultValue) {
}
