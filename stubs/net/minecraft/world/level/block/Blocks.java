// Stand-in for Minecraft's Blocks, not the game: the blocks the flat test world is made of.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block STONE = new Block("stone", true);
    public static final Block WATER = new Block("water", false);
    public static final Block LAVA = new Block("lava", false);
    public static final Block f_50142_ = new Block("nether_portal", false);
    public static final Block f_50257_ = new Block("end_portal", false);
}
