// Stand-in for Minecraft's Squid, not the game: its body pitch fields.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Squid extends Mob {
    public float f_29938_, f_29950_;

    public Squid(EntityType<?> type, Level level) {
        super(type, level);
    }
}
