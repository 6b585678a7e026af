// Stand-in for Minecraft's EnderDragonPhase, not the game: the two phases the mod switches between.
package net.minecraft.world.entity.boss.enderdragon.phases;

public record EnderDragonPhase(String name) {
    public static final EnderDragonPhase f_31377_ = new EnderDragonPhase("holding_pattern");
    public static final EnderDragonPhase f_31387_ = new EnderDragonPhase("hover");
}
