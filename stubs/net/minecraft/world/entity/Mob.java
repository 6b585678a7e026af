// Stand-in for Minecraft's Mob, not the game: the no-AI flag, navigation and attack target.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean noAi;
    private final PathNavigation navigation = new PathNavigation();
    public LivingEntity target;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }
    public PathNavigation m_21573_() { return navigation; }
    /**
     * Set directly here; Forge's game first posts a cancellable target-change event.
     */
    public void m_6710_(LivingEntity target) { this.target = target; }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.put("NoAI", noAi);
        return super.m_20240_(tag);
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        noAi = (Boolean) tag.get("NoAI");
    }
}
