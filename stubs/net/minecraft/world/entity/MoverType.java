// Stand-in for Minecraft's MoverType, not the game.
package net.minecraft.world.entity;

/**
 * Only SELF here; Minecraft has more kinds of mover.
 */
public enum MoverType {
    SELF
}
