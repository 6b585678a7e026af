/*
 * Client request that ends or changes an active possession. Its boolean chooses between
 * PossessionManager.togglePassiveMode and release, and requests from players who possess nothing
 * are ignored.
 */
package com.quasalio.network;

import com.quasalio.PossessionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ReleasePacket {
    
    /**
     * true toggles passive mode and keeps the possession; false releases the mob entirely.
     */
    private final boolean togglePassive;
    
    public ReleasePacket(boolean togglePassive) {
        this.togglePassive = togglePassive;
    }
    
    public static void encode(ReleasePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.togglePassive);
    }
    
    public static ReleasePacket decode(FriendlyByteBuf buf) {
        return new ReleasePacket(buf.readBoolean());
    }
    
    public static void handle(ReleasePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            
            PossessionManager manager = PossessionManager.get();
            
            // Checked before branching, so neither a toggle nor a release reaches the manager for
            // a player with no possession.
            if (!manager.isPossessing(player)) return;
            
            if (msg.togglePassive) {
                manager.togglePassiveMode(player);
            } else {
                manager.release(player);
            }
        });
        
        ctx.get().setPacketHandled(true);
    }
}
