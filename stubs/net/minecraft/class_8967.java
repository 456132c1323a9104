// Stand-in for the game's trial spawner states; field_47383 is the inactive one.
package net.minecraft;

/**
 * Three states only; the game's enum also has waiting and ejecting states.
 */
public enum class_8967 {
    field_47383,
    ACTIVE,
    COOLDOWN
}
