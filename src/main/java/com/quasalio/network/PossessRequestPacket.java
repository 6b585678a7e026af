/*
 * Carries a target entity id from client to server and, on the server thread, turns it into a
 * possession when the sender qualifies. The handler rejects missing senders and players who
 * already possess something. It requires either the first player check or the possession orb,
 * resolves the id in the sender's level and maps multipart pieces to their parent. Living mobs
 * that are not yet possessed go to PossessionManager.possess.
 */
package com.quasalio.network;

import com.quasalio.ModItems;
import com.quasalio.PossessionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkEvent;

public class PossessRequestPacket {
    
    /**
     * Network id of the chosen entity, written as a plain int and resolved in the sender's current
     * level.
     */
    private final int entityId;
    
    public PossessRequestPacket(int entityId) {
        this.entityId = entityId;
    }
    
    public static void encode(PossessRequestPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }
    
    public static PossessRequestPacket decode(FriendlyByteBuf buf) {
        return new PossessRequestPacket(buf.readInt());
    }
    
    public static void handle(PossessRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread because it reads and changes world and
        // PossessionManager state. The packet itself is marked handled as soon as the work is
        // queued.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            
            PossessionManager manager = PossessionManager.get();
            
            // One possession per player: a second request while possessing is dropped silently
            // rather than switching mobs.
            if (manager.isPossessing(player)) return;
            
            // The first player check alone is enough. Otherwise the player passes only if either
            // of two stacks read from it matches ModItems.POSSESSION_ORB.
            boolean canPossess = player.m_5833_();
            if (!canPossess) {
                canPossess = player.m_21205_()
                    .m_150930_(ModItems.POSSESSION_ORB.get()) ||
                    player.m_21206_()
                    .m_150930_(ModItems.POSSESSION_ORB.get());
            }
            if (!canPossess) return;
            
            ServerLevel level = player.m_284548_();
            Entity target = level.m_143317_(msg.entityId);
            
            // If the id lookup returns null, the request is ignored with no feedback.
            if (target == null) return;
            
            // Multipart entities (e.g. ender dragons): map part -> parent.
            if (target instanceof PartEntity<?> part) {
                target = part.getParent();
            }
            
            // Non-mob targets and mobs that fail the check are dropped silently. Only a mob
            // already held by someone produces a message.
            if (target instanceof Mob mob && mob.m_6084_()) {
                if (manager.isMobPossessed(mob)) {
                    player.m_5661_(
                        Component.m_237113_("§c✦ That mob is already possessed!"),
                        true
                    );
                    return;
                }
                
                manager.possess(player, mob);
            }
        });
        
        ctx.get().setPacketHandled(true);
    }
}
