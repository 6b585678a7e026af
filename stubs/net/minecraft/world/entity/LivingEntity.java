// Stand-in for Minecraft's LivingEntity, not the game: health, hurting and dying through Forge's events,
// held items, effects, swing and body/head rotation.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private float health = 20;
    public int deathTime;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;
    public final Set<MobEffect> effects = new HashSet<>();
    public boolean swinging;
    public float yHeadRot;
    public float f_20883_, f_20884_, f_20886_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21223_() { return health; }
    /**
     * Fixed at 20 in this stub, unlike Minecraft, which reads the max-health attribute.
     */
    public float m_21233_() { return 20; }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    /** Forge's attack event first (cancelled: no damage), then invulnerability, then health; death posts its event. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (isInvulnerable() || health <= 0) return false;
        // Armor and the hurt cooldown after a hit are skipped in this stub, unlike Minecraft; the
        // whole amount comes off health.
        health = Math.max(0, health - amount);
        if (health == 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect); }
    public void m_21011_(InteractionHand hand, boolean updateSelf) { swinging = true; }
    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public void m_5616_(float yaw) { yHeadRot = yaw; }
    public void m_5618_(float yaw) { f_20883_ = yaw; }

    /** Walk animation; the stand-in draws nothing. */
    public void m_267651_(boolean flying) {
    }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.put("Health", health);
        return super.m_20240_(tag);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        health = (Float) tag.get("Health");
    }
}
