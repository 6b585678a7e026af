// Stand-in for Minecraft's Projectile, not the game: an entity with an owner, starting at the owner's eyes,
// shot along a direction.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    public final Entity owner;

    public Projectile(EntityType<?> type, Level level, Entity owner) {
        super(type, level);
        this.owner = owner;
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    public void m_6686_(double x, double y, double z, float speed, float spread) {
        // Spread is ignored; Minecraft adds random deviation scaled by it.
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(speed));
    }
}
