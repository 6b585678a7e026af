/*
 * Runs the per-tick server side of possession. Each player tick ends possessions whose mob is gone
 * or dead. With active control it freezes a non-dragon mob's AI and motion; in passive mode it
 * snaps the player onto the mob. Three player flags are then set in either mode. Each level tick
 * steers possessed ender dragons from queued movement input, holds them in one phase and
 * broadcasts their position. initializedDragons records which dragons have had their first sync
 * and is cleared on passive release, logout and death.
 */
package com.quasalio.server;

import com.quasalio.PossessionManager;
import com.quasalio.network.DragonSyncPacket;
import com.quasalio.network.MovementInputPacket;
import com.quasalio.network.NetworkHandler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "quasalio")
public class ServerTickHandler {
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        
        PossessionManager manager = PossessionManager.get();
        if (!manager.isPossessing(player)) return;
        
        Mob mob = manager.getPossessedMob(player);
        // A vanished or dead mob ends the possession here and tells the player why.
        if (mob == null || !mob.m_6084_()) {
            manager.release(player);
            player.m_5661_(
                Component.m_237113_("§c✦ Possession ended - mob was killed!"),
                true
            );
            return;
        }
        
        boolean isDragon = mob instanceof EnderDragon;
        
        if (manager.isActiveControl(player)) {
            // Freeze the mob's own AI and motion while it is controlled; dragons
            // are moved by the level tick instead.
            if (!isDragon) {
                // These are reapplied every tick, so the frozen state is restored even if
                // something changes it between ticks. Velocity and f_19789_ are zeroed each tick
                // as well.
                mob.m_21557_(true);
                mob.m_20242_(true);
                mob.m_21573_().m_26573_();
                mob.m_20256_(Vec3.f_82478_);
                mob.f_19789_ = 0;
            }
        } else {
            // In passive mode a dragon still in phase f_31387_ is switched to f_31377_ and its id
            // is unmarked, so onLevelTick stops steering it. This repeats on every passive tick
            // and also clears its first-sync state.
            if (isDragon) {
                EnderDragon dragon = (EnderDragon) mob;
                if (dragon.m_31157_().m_31415_().m_7309_() == EnderDragonPhase.f_31387_) {
                    dragon.m_31157_().m_31416_(EnderDragonPhase.f_31377_);
                }
                // Dragon released - allow re-initialization on next possession, and keep the
                // level tick from holding it hovering while passive
                initializedDragons.remove(dragon.m_19879_());
                PossessionManager.unmarkPossessed(dragon.m_19879_());
            }
            
            // Snap the player to the mob's position and rotation.
            double dx = player.m_20185_() - mob.m_20185_();
            double dy = player.m_20186_() - mob.m_20186_();
            double dz = player.m_20189_() - mob.m_20189_();
            // Example: player at (0, 64, 0) and mob at (0.2, 64.3, 0) give distSq = 0.04 + 0.09 =
            // 0.13, above 0.1, so the player is moved. A gap of 0.3 on one axis gives 0.09 and is
            // left alone.
            double distSq = dx * dx + dy * dy + dz * dz;
            
            if (distSq > 0.1) {
                player.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    mob.m_146908_(), mob.m_146909_());
            }
        }
        
        // Applied on every tick while possessing, in both active and passive mode.
        player.m_6842_(true);
        player.m_20331_(true);
        player.f_19794_ = true;
    }
    
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        
        // Every dragon marked possessed is driven here: forced into phase f_31387_, moved by any
        // queued movement, given any queued rotation, and has its velocity cleared.
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof EnderDragon dragon)) continue;
            if (!PossessionManager.isEntityPossessed(dragon.m_19879_())) continue;
            
            // Keep the possessed dragon locked in its controlled phase
            if (dragon.m_31157_().m_31415_().m_7309_() != EnderDragonPhase.f_31387_) {
                dragon.m_31157_().m_31416_(EnderDragonPhase.f_31387_);
            }
            
            // Either value may be null, meaning there is no input for this dragon; position or
            // rotation then stays as it is.
            Vec3 pendingMove = MovementInputPacket.consumeDragonMove(dragon.m_19879_());
            float[] pendingRot = MovementInputPacket.consumeDragonRot(dragon.m_19879_());
            
            double newX = dragon.m_20185_();
            double newY = dragon.m_20186_();
            double newZ = dragon.m_20189_();
            float newYRot = dragon.m_146908_();
            float newXRot = dragon.m_146909_();
            
            // A move whose squared length is 1.0e-5 or less, shorter than about 0.0032 blocks, is
            // ignored.
            if (pendingMove != null && pendingMove.m_82556_() > 1.0e-5) {
                newX += pendingMove.f_82479_;
                newY += pendingMove.f_82480_;
                newZ += pendingMove.f_82481_;
            }
            if (pendingRot != null) {
                // Index 0 feeds newYRot and index 1 feeds newXRot.
                newYRot = pendingRot[0];
                newXRot = pendingRot[1];
            }
            dragon.m_6034_(newX, newY, newZ);
            dragon.m_20256_(Vec3.f_82478_);
            
            // isFirstSync is true only the first time a dragon id is seen since it last left
            // initializedDragons. It is passed to both the body update and the packet.
            boolean isFirstSync = !initializedDragons.contains(dragon.m_19879_());
            if (isFirstSync) {
                initializedDragons.add(dragon.m_19879_());
            }
            
            DragonSyncPacket.updateDragonBody(dragon, newX, newY, newZ, newYRot, isFirstSync);
            
            DragonSyncPacket syncPacket = new DragonSyncPacket(
                dragon.m_19879_(), newX, newY, newZ, newYRot, newXRot, isFirstSync);
            // Broadcast to the clients tracking the dragon, so they see the new position and
            // rotation.
            NetworkHandler.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> dragon),
                syncPacket
            );
            
            // Keep possessed player synced with dragon
            for (ServerPlayer sp : level.m_6907_()) {
                PossessionManager m = PossessionManager.get();
                if (m.isPossessing(sp) && m.isActiveControl(sp)) {
                    Mob possessedMob = m.getPossessedMob(sp);
                    if (possessedMob == dragon) {
                        sp.m_7678_(newX, newY, newZ, newYRot, newXRot);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Ids of dragons that have had their first sync. The set is static, shared by all levels and
     * keyed only by entity id.
     */
    private static final Set<Integer> initializedDragons = new HashSet<>();
    
    @SubscribeEvent
    public static void onPlayerLogOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PossessionManager manager = PossessionManager.get();
        // The dragon's id is dropped before handlePlayerDisconnect runs, while the player still
        // maps to the mob.
        if (manager.isPossessing(player)) {
            Mob mob = manager.getPossessedMob(player);
            if (mob instanceof EnderDragon) {
                initializedDragons.remove(mob.m_19879_());
            }
        }
        manager.handlePlayerDisconnect(player);
    }
    
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // A player's death takes the same cleanup path as a logout.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PossessionManager manager = PossessionManager.get();
        if (manager.isPossessing(player)) {
            Mob mob = manager.getPossessedMob(player);
            if (mob instanceof EnderDragon) {
                initializedDragons.remove(mob.m_19879_());
            }
        }
        manager.handlePlayerDisconnect(player);
    }
}
