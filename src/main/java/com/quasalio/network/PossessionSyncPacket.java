/*
 * Server-to-client notice of the possessed mob's new entity id, sent after dimension travel
 * recreates the mob under a different id. The handler passes the id to
 * ClientTickHandler.updatePossessedEntity on the client's main thread.
 */
package com.quasalio.network;

import com.quasalio.client.ClientTickHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PossessionSyncPacket {

    private final int newEntityId;

    public PossessionSyncPacket(int newEntityId) {
        this.newEntityId = newEntityId;
    }

    public static void encode(PossessionSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.newEntityId);
    }

    public static PossessionSyncPacket decode(FriendlyByteBuf buf) {
        return new PossessionSyncPacket(buf.readInt());
    }

    public static void handle(PossessionSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientTickHandler.updatePossessedEntity(msg.newEntityId));
        ctx.get().setPacketHandled(true);
    }
}
