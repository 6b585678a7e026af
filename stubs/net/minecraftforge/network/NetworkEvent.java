// Stand-in for Forge's NetworkEvent, not Forge: the context handed to a message handler.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {

    public static class Context {

        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the task at once (one thread); its exceptions propagate. */
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Forge instead schedules the task on the game's main thread and returns that future.
            task.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The sending player on the server, null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
