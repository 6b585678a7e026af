// Stand-in for Minecraft's ThrownPotion, not the game: a thrown potion carrying its item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Projectile {
    public ItemStack item = ItemStack.EMPTY;

    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.POTION, level, shooter);
    }

    public void m_37446_(ItemStack stack) {
        item = stack;
    }
}
