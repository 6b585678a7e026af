/*
 * Carries no data: it is a client's request to use an ability. The server acts on it only when the
 * sender is possessing a mob in active control, and then passes that player and mob to
 * MobAbilities.useAbility.
 */
package com.quasalio.network;

import com.quasalio.MobAbilities;
import com.quasalio.PossessionManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.NetworkEvent;

public class AbilityPacket {

    public static void encode(AbilityPacket msg, FriendlyByteBuf buf) {
    }

    public static AbilityPacket decode(FriendlyByteBuf buf) {
        return new AbilityPacket();
    }

    public static void handle(AbilityPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The sender lookup, the checks and the ability run as work queued by enqueueWork. The
        // packet itself is marked handled at once.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            PossessionManager manager = PossessionManager.get();
            if (!manager.isPossessing(player)) return;
            if (!manager.isActiveControl(player)) return;

            Mob mob = manager.getPossessedMob(player);
            if (mob == null) return;

            MobAbilities.useAbility(player, mob);
        });
        ctx.get().setPacketHandled(true);
    }
}
