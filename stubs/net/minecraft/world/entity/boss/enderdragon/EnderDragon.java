// Stand-in for Minecraft's EnderDragon, not the game: wing flap times, the 64-step body history,
// its parts and its phase manager.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public float f_31082_, f_31081_;
    public final double[][] f_31092_ = new double[64][3];
    public int f_31093_ = -1;
    private final EnderDragonPart[] parts;
    private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();

    public EnderDragon(EntityType<?> type, Level level) {
        super(type, level);
        // Only four parts here; Minecraft's dragon has eight.
        parts = new EnderDragonPart[]{new EnderDragonPart(this, "head"), new EnderDragonPart(this, "body"),
            new EnderDragonPart(this, "wing1"), new EnderDragonPart(this, "wing2")};
    }

    public EnderDragonPart[] getParts() { return parts; }
    public EnderDragonPhaseManager m_31157_() { return phaseManager; }
}
