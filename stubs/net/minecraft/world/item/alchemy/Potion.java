// Stand-in for Minecraft's Potion, not the game: a named potion.
package net.minecraft.world.item.alchemy;

public record Potion(String name) {
}
