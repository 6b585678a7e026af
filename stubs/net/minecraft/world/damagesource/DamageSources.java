// Stand-in for Minecraft's DamageSources, not the game: the sources the mod hurts with.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public DamageSource m_269285_(Entity entity) {
        return new DamageSource("sonic_boom", entity);
    }
}
