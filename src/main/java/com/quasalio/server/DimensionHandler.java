/*
 * Carries a possession across dimensions. On each server player tick it checks the blocks at the
 * possessed mob's feet and eyes, and when one is a portal block it sends the player through, since
 * the player is what travels. When the player's dimension change event fires, the mob and any
 * vehicle it rides are saved to tags and taken out of the old level. They are rebuilt from that
 * data with their old UUIDs at the player's position in the new level, the new mob is marked
 * possessed, and the client is sent the new entity id.
 */
package com.quasalio.server;

import com.quasalio.PossessionManager;
import com.quasalio.network.NetworkHandler;
import com.quasalio.network.PossessionSyncPacket;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "quasalio")
public class DimensionHandler {
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        
        PossessionManager manager = PossessionManager.get();
        if (!manager.isPossessing(player)) return;
        
        Mob mob = manager.getPossessedMob(player);
        if (mob == null) return;
        
        ServerLevel level = player.m_284548_();
        BlockPos mobPos = mob.m_20183_();
        // The eye block is checked as well as the feet block, so a portal reached only at head
        // height still counts. mobPos is preferred when both match.
        BlockPos eyePos = BlockPos.m_274561_(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
        BlockState atFeet = level.m_8055_(mobPos);
        BlockState atEyes = level.m_8055_(eyePos);
        
        boolean inNetherPortal = atFeet.m_60713_(Blocks.f_50142_) || atEyes.m_60713_(Blocks.f_50142_);
        boolean inEndPortal = atFeet.m_60713_(Blocks.f_50257_) || atEyes.m_60713_(Blocks.f_50257_);
        if (inNetherPortal) {
            BlockPos portalPos = atFeet.m_60713_(Blocks.f_50142_) ? mobPos : eyePos;
            // The player, not the mob, is sent into the portal. The mob follows later in
            // onChangedDimension.
            player.m_20221_(portalPos);
        } else if (inEndPortal && !player.m_20092_()) {
            // Travel alternates between two levels: the level equal to f_46430_ leads to f_46428_,
            // and every other level leads to f_46430_.
            ResourceKey<Level> targetDimension = level.m_46472_() == Level.f_46430_ 
                ? Level.f_46428_ 
                : Level.f_46430_;
            ServerLevel targetLevel = level.m_7654_().m_129880_(targetDimension);
            // If the server returns no level for the key, no travel happens this tick.
            if (targetLevel != null) {
                player.m_20091_();
                player.m_5489_(targetLevel);
            }
        }
    }
    
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        PossessionManager manager = PossessionManager.get();
        if (!manager.isPossessing(player)) return;
        
        ServerLevel newLevel = player.m_284548_();
        
        // Capture the possessed mob and any vehicle it rides so both can be
        // recreated in the new level.
        Mob oldMob = manager.findPossessedMobAnyLevel(player);
        // If no possessed mob can be found, the possession is ended outright instead of being
        // carried over.
        if (oldMob == null) {
            manager.release(player);
            return;
        }
        // Guards against events where the mob is already in the player's new level, which would
        // otherwise be duplicated.
        if (oldMob.m_9236_() == newLevel) return; // level didn't actually change
        
        Entity oldVehicle = oldMob.m_20202_();
        CompoundTag vehicleTag = null;
        EntityType<?> vehicleType = null;
        UUID oldVehicleUuid = null;
        if (oldVehicle != null) {
            vehicleTag = new CompoundTag();
            oldVehicle.m_20240_(vehicleTag);
            // Don't carry the old level's passenger list; rebuilt when recreated.
            vehicleTag.m_128473_("Passengers");
            vehicleType = oldVehicle.m_6095_();
            oldVehicleUuid = oldVehicle.m_20148_();
        }
        
        // Data, UUID and id are captured before removal. The old id is needed to clear its mark,
        // because the recreated mob gets a different id.
        CompoundTag oldMobData = new CompoundTag();
        oldMob.m_20240_(oldMobData);
        UUID oldUuid = oldMob.m_20148_();
        int oldEntityId = oldMob.m_19879_();
        
        // The old mob and vehicle are taken out before copies carrying the same UUIDs are added to
        // the new level.
        oldMob.m_8127_();
        oldMob.m_146870_();
        if (oldVehicle != null) oldVehicle.m_146870_();
        PossessionManager.unmarkPossessed(oldEntityId);
        
        Entity newVehicle = null;
        if (vehicleType != null) {
            Entity created = vehicleType.m_20615_(newLevel);
            if (created != null) {
                created.m_20258_(vehicleTag);
                created.m_20084_(oldVehicleUuid); // keep the vehicle's identity
                // The vehicle is placed at the player's position with the player's yaw and a pitch
                // of 0.
                created.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0f);
                // newVehicle stays null if the level does not accept the entity, so the mob then
                // arrives unmounted.
                if (newLevel.m_7967_(created)) {
                    newVehicle = created;
                }
            }
        }
        
        Entity newEntity = oldMob.m_6095_().m_20615_(newLevel);
        // If the created entity is null or not a Mob, the possession ends and any vehicle already
        // added is removed.
        if (!(newEntity instanceof Mob newMob)) {
            if (newVehicle != null) newVehicle.m_146870_();
            manager.release(player);
            player.m_5661_(
                Component.m_237113_("§c✦ Possession lost during dimension travel"), true);
            return;
        }
        
        // Loading sets position from the saved tag, so the UUID and the placement at the player's
        // position and rotation must come after it.
        newMob.m_20258_(oldMobData);
        newMob.m_20084_(oldUuid);
        newMob.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        // Three of these calls match what ServerTickHandler repeats every tick for a controlled
        // non-dragon mob. They are applied at once so the copy is held before that tick runs.
        newMob.m_21557_(true);
        newMob.m_20242_(true);
        newMob.m_20225_(true);
        newMob.m_21573_().m_26573_();
        newLevel.m_7967_(newMob);
        
        // The new id is registered, so lookups by id in the protection handler and the level tick
        // find the copy.
        PossessionManager.markPossessed(newMob.m_19879_());
        
        boolean remounted = false;
        if (newVehicle != null) {
            // If remounting fails, the vehicle copy is removed so no riderless duplicate is left
            // behind.
            remounted = newMob.m_7998_(newVehicle, true);
            if (remounted) {
                newMob.m_20242_(false);
            } else {
                newVehicle.m_146870_();
            }
        }
        
        // Sent only to this player, so its client switches to the new id.
        NetworkHandler.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new PossessionSyncPacket(newMob.m_19879_())
        );
        player.m_5661_(Component.m_237113_(
            remounted ? "§a✦ Possession and mount carried over!" : "§a✦ Possession carried over!"), true);
    }
}
