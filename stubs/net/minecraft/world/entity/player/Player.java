// Stand-in for Minecraft's Player, not the game: a named player who is shown messages and can attack.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public class Player extends LivingEntity {
    private final String name;
    public final List<String> messages = new ArrayList<>();
    public boolean spectator;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** Shows a message to this player, in the action bar or the chat; recorded so it can be read. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    /** Host side: a left click on the target. */
    public void attack(Entity target) {
        if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            // Always 1 damage here; Minecraft derives it from attack strength and attributes.
            target.m_6469_(new DamageSource("player", this), 1.0f);
        }
    }
}
