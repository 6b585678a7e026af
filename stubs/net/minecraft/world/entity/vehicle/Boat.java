// Stand-in for Minecraft's Boat, not the game: a vehicle with two paddles.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public boolean paddleLeft, paddleRight;

    public Boat(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void m_38339_(boolean left, boolean right) {
        paddleLeft = left;
        paddleRight = right;
    }
}
