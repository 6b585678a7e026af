// Stand-in for Minecraft's EvokerFangs, not the game: fangs placed at a spot, biting after a delay.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    public final int warmupDelay;
    public final LivingEntity owner;

    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        super(EntityType.EVOKER_FANGS, level);
        m_7678_(x, y, z, yRot, 0);
        this.warmupDelay = warmupDelay;
        this.owner = owner;
    }
}
