// Stand-in for Minecraft's LocalPlayer, not the game: the client's own player, turned by the mouse; it holds
// what its player on the server holds, and what it is shown is shown to that player.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_9236_(), serverPlayer.m_7755_().getString());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public ItemStack m_21205_() { return serverPlayer.m_21205_(); }

    @Override
    public ItemStack m_21206_() { return serverPlayer.m_21206_(); }

    @Override
    public boolean m_5833_() { return serverPlayer.m_5833_(); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // This forwards to the server player, so tests read the message there rather than on the
        // client.
        serverPlayer.m_5661_(message, actionBar);
    }
}
