// Stand-in for Minecraft's Font, not the game: the stand-in draws no glyphs.
package net.minecraft.client.gui;

/**
 * There is no width or line height here, unlike Minecraft's Font.
 */
public class Font {
}
