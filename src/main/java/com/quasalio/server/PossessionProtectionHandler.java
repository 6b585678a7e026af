/*
 * Stops a possessing player from damaging their own possessed mob, at two points: the direct
 * attack action, and any living-attack event whose source entity is that player.
 */
package com.quasalio.server;

import com.quasalio.PossessionManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "quasalio")
public class PossessionProtectionHandler {
    
    @SubscribeEvent
    public static void onPlayerAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        PossessionManager manager = PossessionManager.get();
        if (!manager.isPossessing(player)) return;
        
        Mob possessedMob = manager.getPossessedMob(player);
        if (possessedMob == null) return;
        
        // Stop any player-initiated attack on the possessed mob itself.
        if (event.getTarget() == possessedMob) {
            event.setCanceled(true);
        }
    }
    
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        // The static id check runs first, so attacks on unpossessed mobs exit before the manager
        // is consulted.
        if (!PossessionManager.isEntityPossessed(mob.m_19879_())) return;
        
        // Only the mob's own possessor is blocked. Other players and non-player sources can still
        // attack a possessed mob.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        PossessionManager manager = PossessionManager.get();
        if (!manager.isPossessing(player)) return;
        
        Mob possessedMob = manager.getPossessedMob(player);
        if (possessedMob == mob) {
            event.setCanceled(true);
        }
    }
}
