// Stand-in for Minecraft's FlyingMob, not the game: a kind only.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class FlyingMob extends Mob {
    public FlyingMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
