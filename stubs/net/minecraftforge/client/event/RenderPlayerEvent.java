// Stand-in for Forge's RenderPlayerEvent, not Forge: a player is about to be drawn.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class RenderPlayerEvent extends PlayerEvent {

    protected RenderPlayerEvent(Player player) {
        super(player);
    }

    public static class Pre extends RenderPlayerEvent {

        public Pre(Player player) {
            super(player);
        }
    }
}
