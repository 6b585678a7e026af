// Stand-in for Minecraft's EntityArgument, not the real game: "@s", a UUID or a player name, resolved on use.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.UUID;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    // entity(): exactly one entity
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String token) {
        return token;
    }

    // getEntity
    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String token = ctx.getArgument(name, String.class);
        ServerPlayer self = ctx.getSource().m_81375_();
        // Only @s, a UUID or an exact player name resolve in this stub; Minecraft's entity
        // argument also takes selectors such as @p or @e[limit=1].
        if (token.equals("@s")) {
            return self;
        }
        UUID uuid = null;
        try {
            uuid = UUID.fromString(token);
        } catch (IllegalArgumentException e) {
            // not a UUID, so a player name
        }
        for (ServerLevel level : self.m_20194_().m_129785_()) {
            if (uuid != null) {
                for (Entity entity : level.m_8583_()) {
                    if (uuid.equals(entity.m_20148_())) {
                        return entity;
                    }
                }
            } else {
                for (ServerPlayer player : level.m_6907_()) {
                    if (player.m_7755_().getString().equals(token)) {
                        return player;
                    }
                }
            }
        }
        throw new CommandSyntaxException("No entity was found");
    }
}
