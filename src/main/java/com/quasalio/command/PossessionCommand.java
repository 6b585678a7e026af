/*
 * Registers a "possess" command tree with three branches: release, nearest with an optional
 * radius, and a target entity. The target and nearest branches both end in startPossession. It
 * refuses a mob that is already possessed, ends the player's current possession, records the new
 * pair in PossessionManager, and sends that player a PossessionSyncPacket carrying the mob's
 * entity id. Release clears the manager entry and sends the same packet with -1. Each handler
 * returns 1 on success, or 0 after sending the source an error message.
 */
package com.quasalio.command;

import com.quasalio.PossessionManager;
import com.quasalio.network.NetworkHandler;
import com.quasalio.network.PossessionSyncPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "quasalio")
public class PossessionCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs on every command registration event, so the tree is rebuilt against each new
        // dispatcher.
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The radius argument only accepts 1.0 to 256.0, and the bare nearest form uses 32.0, so
        // possessNearest never sees a radius outside that range.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("possess")
                .requires(source -> source.m_6761_(0))
                // /possess release
                .then(Commands.m_82127_("release")
                        .executes(ctx -> release(ctx.getSource())))
                // /possess nearest [radius]
                .then(Commands.m_82127_("nearest")
                        .executes(ctx -> possessNearest(ctx.getSource(), 32.0))
                        .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(1.0, 256.0))
                                .executes(ctx -> possessNearest(ctx.getSource(),
                                        DoubleArgumentType.getDouble(ctx, "radius")))))
                // /possess <target>
                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .executes(ctx -> possessTarget(ctx.getSource(),
                                EntityArgument.m_91452_(ctx, "target"))));

        dispatcher.register(root);
    }

    /**
     * Resolving the source as a player throws CommandSyntaxException for non-player sources, which
     * Brigadier turns into a failure. Only Mob targets that pass the m_6084_ check go on to
     * startPossession.
     */
    private static int possessTarget(CommandSourceStack source, Entity target) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (target instanceof Mob mob) {
            if (!mob.m_6084_()) {
                source.m_81352_(Component.m_237113_("That mob is dead."));
                return 0;
            }
            return startPossession(source, player, mob);
        } else {
            source.m_81352_(Component.m_237113_("That entity can't be possessed."));
            return 0;
        }
    }

    private static int possessNearest(CommandSourceStack source, double radius) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // The search area is an axis-aligned box, not a sphere, so a mob near a corner can be
        // farther away than the radius and still be found.
        AABB box = player.m_20191_().m_82400_(radius);
        // Mobs whose id is already marked as possessed are filtered out here, so on this path
        // startPossession's own check should not trigger.
        List<Mob> candidates = player.m_284548_().m_6443_(
                Mob.class, box,
                m -> m.m_6084_() && !PossessionManager.isEntityPossessed(m.m_19879_()));

        if (candidates.isEmpty()) {
            // The cast truncates the radius, so a radius of 12.7 is reported as "12 blocks".
            source.m_81352_(Component.m_237113_("No mobs found within " + (int) radius + " blocks."));
            return 0;
        }

        // Sort by distance and pick nearest
        candidates.sort(Comparator.comparingDouble(m -> m.m_20280_(player)));
        return startPossession(source, player, candidates.get(0));
    }

    private static int startPossession(CommandSourceStack source, ServerPlayer player, Mob mob) {
        PossessionManager manager = PossessionManager.get();

        // This check runs before any release, so a refused attempt leaves the player's existing
        // possession untouched.
        if (manager.isMobPossessed(mob)) {
            source.m_81352_(Component.m_237113_("That mob is already possessed."));
            return 0;
        }

        // Release current possession first if needed
        if (manager.isPossessing(player)) {
            // No -1 packet is sent for this release; the client only receives the new mob's id
            // below.
            manager.release(player);
        }

        manager.possess(player, mob);

        // The packet goes only to the possessing player, not to nearby clients.
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PossessionSyncPacket(mob.m_19879_())
        );

        String mobName = mob.m_6095_().m_20676_().getString();
        source.m_288197_(() -> Component.m_237113_("§a✦ Possessed " + mobName), false);
        return 1;
    }

    private static int release(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        PossessionManager manager = PossessionManager.get();

        // Nothing is sent to the client when there is no possession to release.
        if (!manager.isPossessing(player)) {
            source.m_81352_(Component.m_237113_("You aren't possessing anything."));
            return 0;
        }

        manager.release(player);
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PossessionSyncPacket(-1)
        );

        source.m_288197_(() -> Component.m_237113_("§c✦ Released possession"), false);
        return 1;
    }
}
