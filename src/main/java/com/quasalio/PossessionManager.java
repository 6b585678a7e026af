package com.quasalio;

import com.quasalio.network.MovementInputPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.phys.Vec3;

/**
 * Manages player-mob possession state on the server side.
 *
 * release() looks for the mob in the player's current level first and then
 * in every server level, so the mob's state is cleaned up even when it is
 * in another dimension.
 */
public class PossessionManager {

    /**
     * Single shared instance, so every caller sees the same possession maps.
     */
    private static final PossessionManager INSTANCE = new PossessionManager();

    // Player UUID -> Possessed Mob UUID
    private final Map<UUID, UUID> playerToMob = new HashMap<>();
    // Mob UUID -> Player UUID
    private final Map<UUID, UUID> mobToPlayer = new HashMap<>();
    // Active control mode per player
    private final Map<UUID, Boolean> activeControl = new HashMap<>();
    // Saved player positions before possession
    private final Map<UUID, double[]> originalPositions = new HashMap<>();

    // Possessed entity IDs for AI disabling
    private static final Set<Integer> possessedEntityIds = ConcurrentHashMap.newKeySet();

    /**
     * Returns the shared manager; the maps it holds are plain HashMaps, so callers should stay on
     * one thread.
     */
    public static PossessionManager get() {
        return INSTANCE;
    }

    /**
     * Keyed by numeric entity ID rather than UUID, and static, so the same set is reachable from
     * client and server code in one process.
     */
    public static boolean isEntityPossessed(int entityId) {
        return possessedEntityIds.contains(entityId);
    }

    /**
     * Concurrent set because both the client tick and server logic may add or remove IDs.
     */
    public static void markPossessed(int entityId) {
        possessedEntityIds.add(entityId);
    }

    public static void unmarkPossessed(int entityId) {
        possessedEntityIds.remove(entityId);
    }

    public boolean isPossessing(ServerPlayer player) {
        return playerToMob.containsKey(player.m_20148_());
    }

    public boolean isMobPossessed(Mob mob) {
        return mobToPlayer.containsKey(mob.m_20148_());
    }

    @Nullable
    public UUID getPossessedMobId(ServerPlayer player) {
        return playerToMob.get(player.m_20148_());
    }

    public boolean isActiveControl(ServerPlayer player) {
        // A player with no entry counts as active, matching the state set by possess().
        return activeControl.getOrDefault(player.m_20148_(), true);
    }

    /**
     * Records the player's position first so release() can return them there if the mob is gone.
     * Calling it again for the same player overwrites the saved position and the player mapping,
     * but the old mob's reverse entry stays in mobToPlayer.
     */
    public void possess(ServerPlayer player, Mob mob) {
        // Save original position
        originalPositions.put(player.m_20148_(), new double[]{
            player.m_20185_(), player.m_20186_(), player.m_20189_()
        });

        // Register possession
        playerToMob.put(player.m_20148_(), mob.m_20148_());
        // Reverse map lets isMobPossessed() answer without scanning players.
        mobToPlayer.put(mob.m_20148_(), player.m_20148_());
        activeControl.put(player.m_20148_(), true);

        // Track possessed entity for AI disabling
        markPossessed(mob.m_19879_());

        // Make player spectator (invisible, no collision)
        player.m_6842_(true);
        player.m_20331_(true);
        // Turns off block collision for the player while they ride along with the mob.
        player.f_19794_ = true;

        // Dragon: switch to the hold phase while possessed
        if (mob instanceof EnderDragon dragon) {
            // The hold phase keeps the dragon from flying its own route while the player steers
            // it.
            dragon.m_31157_().m_31416_(EnderDragonPhase.f_31387_);
        }

        // Sitting mobs: make them stand up
        if (mob instanceof TamableAnimal tamable) {
            // Both flags are cleared so the mob can move under player control instead of staying
            // seated.
            tamable.m_21839_(false);
            tamable.m_21837_(false);
        }

        // Disable mob AI
        mob.m_21557_(true);
        // AI and gravity are both switched off and the current path dropped; otherwise the mob's
        // own goals would fight the player's movement input.
        mob.m_20242_(true);
        mob.m_21573_().m_26573_();

        // Keep the mob silent while possessed
        mob.m_20225_(true);
        // Zeroing velocity stops any motion the mob already had from carrying on after control is
        // taken.
        mob.m_20256_(Vec3.f_82478_);

        // Move the player to the mob
        player.m_6021_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_());

        QuasaLio.LOGGER.info("Player {} possessed mob {}", player.m_7755_().getString(), mob.m_6095_().m_20675_());
    }

    /**
     * Release possession. Handles cross-dimension mobs by searching the
     * player's current level first and then all server levels.
     */
    public void release(ServerPlayer player) {
        // No mapping means nothing to release; this also makes repeated calls harmless.
        UUID mobId = playerToMob.get(player.m_20148_());
        if (mobId == null) return;

        // Find mob in the player's current level first
        Mob mob = findMobByUUID(player, mobId);

        // If not found, search every server level
        if (mob == null) {
            // The mob may have changed dimension separately from the player, so the wider search
            // is needed to undo its AI and gravity changes.
            mob = findPossessedMobAnyLevel(player);
        }

        if (mob != null) {
            // The numeric ID is removed only when the mob is found; if it is not found, its ID
            // stays in the static set.
            unmarkPossessed(mob.m_19879_());

            // Restore mob state
            mob.m_8127_();
            // Mirrors possess(): AI, gravity and sound are turned back on and motion
            // cleared so the mob does not lurch on release.
            mob.m_21557_(false);
            mob.m_20242_(false);
            mob.m_20225_(false);
            mob.m_20256_(Vec3.f_82478_);

            // Clear the stored physics state for this mob
            MovementInputPacket.clearPhysicsState(mob.m_19879_());

            // Restore Tamable sitting state
            if (mob instanceof TamableAnimal tamable) {
                tamable.m_21839_(false);
                tamable.m_21837_(false);
            }

            // Dragon: switch phase back on release
            if (mob instanceof EnderDragon dragon) {
                // Puts the dragon back into its circling phase after the hold phase set during
                // possession.
                dragon.m_31157_().m_31416_(EnderDragonPhase.f_31377_);
            }
        }

        // Restore player
        player.m_6842_(false);
        player.m_20331_(false);
        player.f_19794_ = false;

        // Remove the invisibility effect
        player.m_21195_(MobEffects.f_19609_);

        // Teleport player to where the mob is
        if (mob != null && mob.m_9236_() == player.m_9236_()) {
            player.m_6021_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
        } else {
            // Mob not found - restore to original position
            double[] origPos = originalPositions.get(player.m_20148_());
            // The saved position is used only when no mob was found at all, not when it was found
            // in a different level.
            if (origPos != null && mob == null) {
                player.m_6021_(origPos[0], origPos[1], origPos[2]);
            }
        }

        // Clean up all tracking maps
        playerToMob.remove(player.m_20148_());
        // All four maps are cleared even when the mob was never found, so the player is always
        // free to possess again.
        mobToPlayer.remove(mobId);
        activeControl.remove(player.m_20148_());
        originalPositions.remove(player.m_20148_());

        QuasaLio.LOGGER.info("Player {} released possession", player.m_7755_().getString());
    }

    /**
     * Toggles between player control and the mob's own AI without ending possession. The mode
     * flips even if the mob is not in the player's level; the mob state is then left unchanged.
     */
    public void togglePassiveMode(ServerPlayer player) {
        UUID mobId = playerToMob.get(player.m_20148_());
        if (mobId == null) return;

        boolean currentlyActive = activeControl.getOrDefault(player.m_20148_(), true);
        activeControl.put(player.m_20148_(), !currentlyActive);

        Mob mob = findMobByUUID(player, mobId);
        if (mob == null) return;

        // Leaving active mode: the mob gets its AI and gravity back and is dropped from the ID set
        // so it acts on its own.
        if (currentlyActive) {
            unmarkPossessed(mob.m_19879_());
            mob.m_21557_(false);
            mob.m_20242_(false);
            mob.m_20256_(Vec3.f_82478_);
            // Dragon: Allow circling in passive mode
            if (mob instanceof EnderDragon dragon) {
                dragon.m_31157_().m_31416_(EnderDragonPhase.f_31377_);
            }
        } else {
            // Entering active mode repeats the possess() setup, minus the player and sitting
            // changes.
            markPossessed(mob.m_19879_());
            mob.m_21557_(true);
            mob.m_20242_(true);
            mob.m_21573_().m_26573_();
            mob.m_20256_(Vec3.f_82478_);
            // Dragon: Force hold phase when switching to active
            if (mob instanceof EnderDragon dragon) {
                dragon.m_31157_().m_31416_(EnderDragonPhase.f_31387_);
            }
        }
    }

    @Nullable
    private Mob findMobByUUID(ServerPlayer player, UUID mobId) {
        // Search entities by UUID (not entity ID)
        for (Entity entity : player.m_284548_().m_8583_()) {
            // Entities are matched by UUID because numeric IDs differ between levels and sessions.
            if (entity.m_20148_().equals(mobId) && entity instanceof Mob mob) {
                return mob;
            }
        }
        return null;
    }

    /**
     * Finds a possessed mob by UUID across all server levels.
     */
    @Nullable
    public Mob findPossessedMobAnyLevel(ServerPlayer player) {
        UUID mobId = playerToMob.get(player.m_20148_());
        // Returns null when the player possesses nothing or has no server, for example after
        // leaving it.
        if (mobId == null || player.m_20194_() == null) return null;

        for (ServerLevel level : player.m_20194_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity.m_20148_().equals(mobId) && entity instanceof Mob mob) {
                    return mob;
                }
            }
        }
        return null;
    }

    /**
     * Get the possessed mob, searching only the player's current level.
     * Returns null if not found (handles cross-dimension gracefully).
     */
    @Nullable
    public Mob getPossessedMob(ServerPlayer player) {
        UUID mobId = playerToMob.get(player.m_20148_());
        if (mobId == null) return null;

        // Looks only in the player's current level, so a mob in another dimension gives null.
        return findMobByUUID(player, mobId);
    }

    /**
     * Handle player logging out while possessing.
     */
    public void handlePlayerDisconnect(ServerPlayer player) {
        // Releasing on logout restores the mob's AI and gravity and leaves no stale map entries
        // behind.
        if (isPossessing(player)) {
            release(player);
        }
    }
}
