// Stand-in for Minecraft's HitResult, not the game: what lies under the crosshair.
package net.minecraft.world.phys;

public abstract class HitResult {
}
