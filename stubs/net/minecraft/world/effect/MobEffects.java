// Stand-in for Minecraft's MobEffects, not the game: the one effect the mod removes.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
}
