// Stand-in for Forge's SimpleChannel, not Forge: delivers messages at once within one JVM.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private record Registration<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {

        /** Encodes msg, decodes a fresh copy and hands it to the handler, as the receiving side would. */
        void deliver(Object msg, ServerPlayer sender) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            encoder.accept(type.cast(msg), buf);
            MSG copy = decoder.apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            // The handler runs at once on the caller's thread; Forge runs it on the network thread
            // when the packet arrives.
            handler.accept(copy, () -> context);
        }
    }

    private final Map<Class<?>, Registration<?>> registrations = new LinkedHashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        // The index is kept but never used; Forge writes it as each packet's discriminator.
        registrations.put(type, new Registration<>(index, type, encoder, decoder, handler));
    }

    /** Host side: the registered message types, in registration order. */
    public List<Class<?>> messageTypes() {
        return List.copyOf(registrations.keySet());
    }

    /** Delivers to the server as the client's player; nothing is sent before the client joins. */
    public void sendToServer(Object msg) {
        Registration<?> registration = registration(msg);
        ServerPlayer player = Minecraft.m_91087_().serverPlayer;
        if (player != null) registration.deliver(msg, player);
    }

    /** Delivers to the client only when the target covers the client's player. */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        Registration<?> registration = registration(msg);
        ServerPlayer player = Minecraft.m_91087_().serverPlayer;
        if (player != null && target.covers(player)) registration.deliver(msg, null);
    }

    private Registration<?> registration(Object msg) {
        Registration<?> registration = registrations.get(msg.getClass());
        if (registration == null) throw new IllegalArgumentException("Invalid message " + msg.getClass().getName());
        return registration;
    }
}
