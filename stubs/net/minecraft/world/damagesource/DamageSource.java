// Stand-in for Minecraft's DamageSource, not the game: a kind of damage and the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity entity) {
    public Entity m_7639_() {
        return entity;
    }
}
