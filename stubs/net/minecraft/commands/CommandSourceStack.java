// Stand-in for Minecraft's CommandSourceStack, not the real game: a player (or console) with a permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    // sendFailure
    public void m_81352_(Component message) {
        if (player != null) {
            // The failure is sent unstyled, whereas real Minecraft turns failure text red.
            player.m_5661_(message, false);
        }
    }

    // sendSuccess
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored, whereas real Minecraft, when it is true, also informs other
        // operators.
        if (player != null) {
            player.m_5661_(message.get(), false);
        }
    }
}
