// Stand-in for Minecraft's MobEffect, not the game: a named effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
