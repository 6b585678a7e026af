/*
 * Carries an EnderDragon's entity id, position, yaw, pitch and a reset flag in a packet. handle
 * queues the update onto the client's main thread, where it places the dragon and calls
 * updateDragonBody. That method writes the yaw, turned by 180 degrees, and y into the f_31092_
 * history, either into every row or into the next ring slot. It then gives the dragon and each of
 * its parts the same rotation and the same current and previous positions.
 */
package com.quasalio.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkEvent;

public class DragonSyncPacket {

    /**
     * The fields are final; decode rebuilds an instance by reading in exactly the order that
     * encode writes.
     */
    private final int entityId;
    private final double x, y, z;
    private final float yRot;
    private final float xRot;
    private final boolean fullReset; // true = full reset of body segments

    public DragonSyncPacket(int entityId, double x, double y, double z,
                            float yRot, float xRot, boolean fullReset) {
        this.entityId = entityId;
        this.x = x; this.y = y; this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.fullReset = fullReset;
    }

    public static void encode(DragonSyncPacket msg, FriendlyByteBuf buf) {
        // The layout is one int, three doubles, two floats and a boolean, 4 + 24 + 8 + 1 = 37
        // bytes. Any reordering here must be matched in decode.
        buf.writeInt(msg.entityId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.yRot);
        buf.writeFloat(msg.xRot);
        buf.writeBoolean(msg.fullReset);
    }

    public static DragonSyncPacket decode(FriendlyByteBuf buf) {
        // The reads follow the constructor's parameter order: id, x, y, z, yRot, xRot, fullReset.
        return new DragonSyncPacket(
                buf.readInt(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readBoolean()
        );
    }

    /**
     * Updates the dragon's logical position and all required:
     * - Body segment history (f_31092_)
     * - position history pointer (f_31093_)
     * - positions of all sub-parts (head, body, left/right wings)
     *   so the renderer positions everything correctly.
     */
    public static void updateDragonBody(EnderDragon dragon,
                                        double x, double y, double z,
                                        float yRot, boolean fullReset) {
        // The result is not normalised, so a yRot of 270 gives a stored yaw of 450.
        float correctedYaw = yRot + 180.0F;

        if (fullReset) {
            // A full reset overwrites every history row, so no older yaw or height stays in the
            // history.
            for (int i = 0; i < dragon.f_31092_.length; i++) {
                dragon.f_31092_[i][0] = correctedYaw;
                dragon.f_31092_[i][1] = y;
            }
        } else {
            // The mask wraps the index into 0 to 63, so slot 63 advances to 0 instead of 64.
            dragon.f_31093_ = (dragon.f_31093_ + 1) & 63;
            dragon.f_31092_[dragon.f_31093_][0] = correctedYaw;
            dragon.f_31092_[dragon.f_31093_][1] = y;
        }

        // Rotation for rendering
        dragon.m_146922_(correctedYaw);
        dragon.f_19859_ = correctedYaw;
        dragon.m_5616_(correctedYaw);
        dragon.f_20886_ = correctedYaw;
        dragon.m_5618_(correctedYaw);
        dragon.f_20884_ = correctedYaw;

        // Backup positions for interpolation
        dragon.f_19854_ = x; dragon.f_19855_ = y; dragon.f_19856_ = z;
        dragon.f_19790_ = x; dragon.f_19791_ = y; dragon.f_19792_ = z;

        // Force update positions for all parts (head/body/wings)
        for (PartEntity<?> part : dragon.getParts()) {
            // Every part is moved to the dragon's own point, not to an offset, and its
            // previous-position fields match that point.
            part.m_6034_(x, y, z);
            part.f_19854_ = x; part.f_19855_ = y; part.f_19856_ = z;
            part.f_19790_ = x; part.f_19791_ = y; part.f_19792_ = z;
        }
    }

    public static void handle(DragonSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // enqueueWork runs this block later on the client's main thread, not on the network
            // thread.
            Minecraft mc = Minecraft.m_91087_();
            // If f_91073_ is null, the packet is dropped without any effect.
            if (mc.f_91073_ == null) return;
            Entity entity = mc.f_91073_.m_6815_(msg.entityId);
            // Ids that do not resolve to an EnderDragon are ignored.
            if (entity instanceof EnderDragon dragon) {
                // Only the pitch is applied here; updateDragonBody sets the yaw.
                dragon.m_6034_(msg.x, msg.y, msg.z);
                dragon.m_146926_(msg.xRot);
                dragon.f_19860_ = msg.xRot;
                dragon.m_20256_(Vec3.f_82478_);
                updateDragonBody(dragon, msg.x, msg.y, msg.z, msg.yRot, msg.fullReset);
            }
        });
        // The packet is marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
