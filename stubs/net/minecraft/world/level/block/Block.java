// Stand-in for Minecraft's Block, not the game: a named block that is solid or not.
package net.minecraft.world.level.block;

public record Block(String name, boolean solid) {
}
