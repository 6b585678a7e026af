// Stand-in for Minecraft's DragonPhaseInstance, not the game: the running phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

public record DragonPhaseInstance(EnderDragonPhase phase) {
    public EnderDragonPhase m_7309_() {
        return phase;
    }
}
