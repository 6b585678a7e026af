// Stand-in for Minecraft's TamableAnimal, not the game: the sitting pose and the order to sit.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    private boolean inSittingPose, orderedToSit;

    public TamableAnimal(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean m_21825_() { return inSittingPose; }
    public void m_21837_(boolean b) { inSittingPose = b; }
    public void m_21839_(boolean b) { orderedToSit = b; }
    public boolean isOrderedToSit() { return orderedToSit; }
}
