// Stand-in for Minecraft's EnderDragonPhaseManager, not the game: holds the current phase; a new dragon circles.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhaseManager {
    private DragonPhaseInstance current = new DragonPhaseInstance(EnderDragonPhase.f_31377_);

    public DragonPhaseInstance m_31415_() {
        return current;
    }

    public void m_31416_(EnderDragonPhase phase) {
        // Replaces even the same phase; Minecraft keeps the running one then.
        current = new DragonPhaseInstance(phase);
    }
}
