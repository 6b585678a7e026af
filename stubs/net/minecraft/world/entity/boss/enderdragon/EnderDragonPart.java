// Stand-in for Minecraft's EnderDragonPart, not the game: a named part of the dragon with its own id.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraftforge.entity.PartEntity;

public class EnderDragonPart extends PartEntity<EnderDragon> {
    public final String name;

    public EnderDragonPart(EnderDragon parent, String name) {
        super(parent);
        this.name = name;
    }
}
