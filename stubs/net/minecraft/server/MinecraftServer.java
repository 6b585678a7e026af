// Stand-in for Minecraft's server, not the game: overworld, nether and end, players joining and leaving,
// commands run as a player, and the server tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    /** Starts the server: makes its levels and lets mods register their commands. */
    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.NETHER, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(overworld(), name);
        // Every player joins at this fixed point in the overworld, unlike the game, which uses the
        // level spawn or the saved position.
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        overworld().m_7967_(player);
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().remove(player);
    }

    /** Runs a command line as the player; a syntax error is shown to them as a failure. */
    public int runCommand(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(player, 0);
        try {
            return commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    public void tick() {
        Set<Player> ticked = new HashSet<>();
        levels.values().forEach(level -> level.tick(ticked));
    }
}
