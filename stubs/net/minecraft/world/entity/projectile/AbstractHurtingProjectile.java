// Stand-in for Minecraft's AbstractHurtingProjectile, not the game: a fireball flying along its given direction.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractHurtingProjectile extends Projectile {
    public AbstractHurtingProjectile(EntityType<?> type, Level level, Entity owner, double dx, double dy, double dz) {
        super(type, level, owner);
        // Sets a velocity of 0.1 here; Minecraft instead accelerates by 0.1 each tick.
        m_6686_(dx, dy, dz, 0.1f, 0);
    }
}
