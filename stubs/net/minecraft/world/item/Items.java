// Stand-in for Minecraft's Items, not the game: the one vanilla item the mod names.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42736_ = new Item(new Item.Properties().m_41487_(1));
}
