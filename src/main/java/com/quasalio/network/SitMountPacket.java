/*
 * Handles a possessing player's sit/mount request on the server. It tries the options in a fixed
 * order and stops at the first that applies: dismount if the mob already rides something, mount an
 * explicit target, toggle sitting for a tamable mob, then mount the first suitable entity within 4
 * blocks. Every outcome, including finding nothing, is reported to the player as a status message.
 */
package com.quasalio.network;

import com.quasalio.PossessionManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class SitMountPacket {

    /**
     * Entity id of the requested mount. A negative value skips the explicit-target step.
     */
    private final int targetId;

    public SitMountPacket(int targetId) {
        this.targetId = targetId;
    }

    public static void encode(SitMountPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.targetId);
    }

    public static SitMountPacket decode(FriendlyByteBuf buf) {
        return new SitMountPacket(buf.readInt());
    }

    public static void handle(SitMountPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            PossessionManager manager = PossessionManager.get();
            if (!manager.isPossessing(player)) return;

            Mob mob = manager.getPossessedMob(player);
            if (mob == null) return;

            // Already riding -> dismount.
            if (mob.m_20159_()) {
                mob.m_8127_();
                player.m_5661_(Component.m_237113_("§e✦ Dismounted"), true);
                return;
            }

            // Explicit target sent by the possessing player; it must be alive and within the
            // crosshair's 6-block reach of the mob.
            if (msg.targetId >= 0) {
                Entity t = player.m_284548_().m_6815_(msg.targetId);
                if (t != null && t != mob && !(t instanceof Player) && t.m_6084_()
                        && mob.m_20191_().m_82400_(6.0).m_82381_(t.m_20191_())
                        && !t.m_20363_(mob) && mob.m_7998_(t, true)) {
                    // Called with false after every successful mount here, the same as the remount
                    // path in DimensionHandler.
                    mob.m_20242_(false);
                    player.m_5661_(
                        Component.m_237113_("§a✦ Mounted " + t.m_6095_().m_20676_().getString()), true);
                    return;
                }
            }

            // Tamable possessed mob: toggle sitting.
            if (mob instanceof TamableAnimal ta) {
                // The new state is the inverse of the current one and is written through both
                // setters, so the two stay in step.
                boolean sit = !ta.m_21825_();
                ta.m_21839_(sit);
                ta.m_21837_(sit);
                player.m_5661_(
                    Component.m_237113_(sit ? "§a✦ Sitting" : "§e✦ Standing up"), true);
                return;
            }

            // Otherwise mount the first suitable entity nearby.
            AABB box = mob.m_20191_().m_82400_(4.0);
            // Players and entities that fail the predicate are left out. List order decides which
            // candidate wins, and the loop stops at the first entity the mob can ride.
            List<Entity> near = player.m_284548_().m_6249_(mob, box,
                e -> !(e instanceof Player) && e.m_6084_() && !e.m_20363_(mob));
            for (Entity t : near) {
                if (mob.m_7998_(t, true)) {
                    mob.m_20242_(false);
                    player.m_5661_(
                        Component.m_237113_("§a✦ Mounted " + t.m_6095_().m_20676_().getString()), true);
                    return;
                }
            }
            player.m_5661_(Component.m_237113_("§7✦ Nothing to sit on or mount"), true);
        });
        ctx.get().setPacketHandled(true);
    }
}
