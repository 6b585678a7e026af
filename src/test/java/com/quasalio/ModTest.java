package com.quasalio;

import com.quasalio.client.ClientTickHandler;
import com.quasalio.network.NetworkHandler;

import host.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/**
 * The mod loaded once per JVM by the stand-in host; each test gets a new server with Steve joined, holding
 * the orb, and a client that possesses nothing.
 */
abstract class ModTest {
    Game game;
    Minecraft client;
    ServerPlayer player;
    ServerLevel level;

    @BeforeEach
    void startGame() {
        game = new Game("Steve");
        client = game.client;
        player = game.player;
        level = game.server.overworld();
        // Client possession state is static, so it is reset to nothing (-1) before each test.
        ClientTickHandler.updatePossessedEntity(-1);
        // Lets an earlier test's ability cooldown run out.
        game.tick(15);
        player.mainHand = new ItemStack(ModItems.POSSESSION_ORB.get());
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        return game.spawn(type, x, y, z);
    }

    /** Possession on the server alone, as /possess does before the client follows. */
    Mob possess(EntityType<? extends Mob> type, double x, double y, double z) {
        Mob mob = spawn(type, x, y, z);
        PossessionManager.get().possess(player, mob);
        return mob;
    }

    /**
     * Targets the entity and holds the right mouse button for one tick, as a player clicking
     * would.
     */
    void rightClick(Entity target) {
        client.f_91077_ = new EntityHitResult(target);
        game.hold(1, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    }

    void key(int key) {
        game.hold(1, key);
    }

    void sendToServer(Object message) {
        // Goes through the channel as the client would, so the server handler's checks run.
        NetworkHandler.CHANNEL.sendToServer(message);
    }

    Mob possessed() {
        return PossessionManager.get().getPossessedMob(player);
    }

    String lastMessage() {
        // Null when no message has been sent.
        return player.messages.isEmpty() ? null : player.messages.get(player.messages.size() - 1);
    }
}
