// Stand-in for Forge's PacketDistributor, not Forge: tells whether a target covers the client's player.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {

    public static final PacketDistributor<ServerPlayer> PLAYER =
        new PacketDistributor<>((player, client) -> player == client);

    /** Tracking is taken as being in the same level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
        new PacketDistributor<>((entity, client) -> entity == client || entity.m_9236_() == client.m_9236_());

    private final BiPredicate<T, ServerPlayer> covers;

    private PacketDistributor(BiPredicate<T, ServerPlayer> covers) {
        this.covers = covers;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(player -> covers.test(input.get(), player));
    }

    public static final class PacketTarget {

        private final Predicate<ServerPlayer> covers;

        private PacketTarget(Predicate<ServerPlayer> covers) {
            this.covers = covers;
        }

        /** Whether a message sent to this target reaches the given player. */
        public boolean covers(ServerPlayer player) {
            return covers.test(player);
        }
    }
}
