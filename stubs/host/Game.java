// Stand-in host, not the game: loads the mods as Forge does, starts the server, joins one player with the
// client in the same process, and runs game ticks (the client tick, then the server tick).
package host;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModLoader;

public class Game {
    public final Minecraft client = Minecraft.m_91087_();
    public final MinecraftServer server;
    public final ServerPlayer player;

    public Game(String playerName) {
        ModLoader.load();
        server = new MinecraftServer();
        player = server.join(playerName);
        client.join(player);
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(server.overworld());
        entity.m_7678_(x, y, z, 0, 0);
        server.overworld().m_7967_(entity);
        return entity;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            server.tick();
        }
    }

    /** Holds the keys (GLFW codes) down for the given ticks, then lets them go. */
    public void hold(int ticks, int... keys) {
        for (int key : keys) client.press(key);
        tick(ticks);
        for (int key : keys) client.release(key);
    }
}
