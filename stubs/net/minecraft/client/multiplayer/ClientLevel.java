// Stand-in for Minecraft's ClientLevel, not the game: the client sees the level its player is in on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Entity m_6815_(int id) {
        // Reads the server's level directly, unlike Minecraft's ClientLevel, which holds its own
        // entity copies.
        return minecraft.serverPlayer.m_9236_().m_6815_(id);
    }
}
