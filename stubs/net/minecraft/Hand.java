// Stand-in for the game's hand that holds the item.
package net.minecraft;

public enum Hand {
    MAIN_HAND
}
