// Stand-in for Minecraft's Potions, not the game: the one potion the mod names.
package net.minecraft.world.item.alchemy;

public class Potions {
    public static final Potion f_43586_ = new Potion("poison");
}
