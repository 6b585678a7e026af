// Stand-in for Minecraft's ResourceKey, not the game: a typed id, here of a level.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
