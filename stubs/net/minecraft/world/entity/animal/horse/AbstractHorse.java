// Stand-in for Minecraft's AbstractHorse, not the game: a kind only.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class AbstractHorse extends Mob {
    public AbstractHorse(EntityType<?> type, Level level) {
        super(type, level);
    }
}
