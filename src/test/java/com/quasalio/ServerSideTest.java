/*
 * Drives server-side possession through commands, packets, keys, portals, damage, death, logout
 * and ticks. Each test spawns entities near the origin and possesses by command, packet,
 * right-click or a direct manager call. It then checks entity state and the player's chat lines,
 * whose § colour codes count as part of the expected text. Several tests join a second player to
 * hold a possession the test player must not take or disturb.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.*;

import com.quasalio.network.PossessRequestPacket;
import com.quasalio.network.SitMountPacket;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ServerSideTest extends ModTest {
    PossessionManager manager = PossessionManager.get();

    void possess(String target) {
        game.server.runCommand(player, "/possess " + target);
    }

    @Test
    void commandFailuresAndNearestSkippingATakenMob() {
        Entity boat = spawn(EntityType.BOAT, 3.5, 64, 3.5);
        Mob dead = spawn(EntityType.f_20501_, 2.5, 64, 0.5);
        Mob taken = spawn(EntityType.f_20510_, 0.5, 64, 2.5);
        Mob free = spawn(EntityType.f_20520_, 10.5, 64, 0.5);
        manager.possess(game.server.join("Alex"), taken);
        dead.m_6469_(level.m_269111_().m_269333_(free), 100);
        // Five commands give five replies in order. The boat is no mob and the zombie is dead.
        // 'nearest 5' finds nothing, since the zombie and pig in range are dead or taken. The pig
        // by UUID is taken. Plain 'nearest' reaches the sheep at x 10.5.
        possess(boat.m_20148_().toString());
        possess(dead.m_20148_().toString());
        possess("nearest 5");
        possess(taken.m_20148_().toString());
        possess("nearest");
        assertEquals(List.of("That entity can't be possessed.", "That mob is dead.",
            "No mobs found within 5 blocks.", "That mob is already possessed.", "§a✦ Possessed Sheep"),
            player.messages);
        assertSame(free, possessed());
    }

    @Test
    void possessRequestTakesTheDragonForItsPartButNotAnotherPlayersMob() {
        EnderDragon dragon = spawn(EntityType.f_20565_, 0.5, 70, 20.5);
        Mob taken = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        manager.possess(game.server.join("Alex"), taken);
        sendToServer(new PossessRequestPacket(taken.m_19879_()));
        // The packet path answers in red (§c) with '!', where the command path answers with a
        // plain '.', and it possesses nothing.
        assertEquals("§c✦ That mob is already possessed!", lastMessage());
        assertFalse(manager.isPossessing(player));
        // The id of the dragon's first part is enough, because the request resolves to the dragon
        // itself.
        sendToServer(new PossessRequestPacket(dragon.getParts()[0].m_19879_()));
        assertSame(dragon, possessed());
    }

    @Test
    void sitMountTakesANearbyOrAimedVehicleAndDismounts() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        Entity horse = spawn(EntityType.f_20457_, 5.5, 64, 3.5);
        Entity boat = spawn(EntityType.BOAT, 3.5, 64, 8.5);
        rightClick(zombie);
        // With nothing aimed at, C mounts the nearer vehicle: the horse 2 blocks east rather than
        // the boat 5 blocks south.
        key(GLFW.GLFW_KEY_C);
        assertSame(horse, zombie.m_20202_());
        key(GLFW.GLFW_KEY_C);
        assertEquals("§e✦ Dismounted", lastMessage());
        assertFalse(zombie.m_20159_());
        // Aim wins over distance: the horse is still nearer, yet C now mounts the boat.
        client.f_91077_ = new EntityHitResult(boat);
        key(GLFW.GLFW_KEY_C);
        assertSame(boat, zombie.m_20202_());
    }

    @Test
    void sitMountNeverMountsAPlayerOrAFarOrDeadTarget() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        ServerPlayer alex = game.server.join("Alex");
        Entity far = spawn(EntityType.BOAT, 20.5, 64, 3.5);
        Mob dead = spawn(EntityType.f_20457_, 5.5, 64, 3.5);
        dead.m_6469_(new DamageSource("fall", null), 100);
        rightClick(zombie);
        // Each target is refused in turn: another player, a boat 17 blocks from the zombie, and a
        // horse killed by a 100-point fall hit.
        for (Entity target : List.of(alex, far, dead)) {
            sendToServer(new SitMountPacket(target.m_19879_()));
            assertFalse(zombie.m_20159_());
            assertEquals("§7✦ Nothing to sit on or mount", lastMessage());
        }
    }

    @Test
    void portalsCarryTheMobAndItsVehicleToTheNetherAndTheEnd() {
        Entity boat = spawn(EntityType.BOAT, 3.5, 64, 3.5);
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        zombie.m_7998_(boat, true);
        rightClick(zombie);
        // The block set at the zombie's position must carry the player, the zombie and its boat to
        // the nether within one tick.
        level.setBlock(zombie.m_20183_(), Blocks.f_50142_);
        game.tick(1);
        ServerLevel nether = game.server.m_129880_(Level.NETHER);
        Mob mob = possessed();
        assertSame(nether, player.m_9236_());
        // Identity is compared by UUID because the carried mob can be a new object, as the dragon
        // test shows.
        assertEquals(zombie.m_20148_(), mob.m_20148_());
        assertEquals(boat.m_20148_(), mob.m_20202_().m_20148_());
        assertSame(nether, mob.m_20202_().m_9236_());
        assertTrue(level.m_8583_().isEmpty());
        assertEquals("§a✦ Possession and mount carried over!", lastMessage());
        game.tick(300); // the player's portal cooldown
        // A second block at the mob's new position must take it on to Level.f_46430_, still the
        // same zombie by UUID.
        nether.setBlock(mob.m_20183_(), Blocks.f_50257_);
        game.tick(1);
        assertEquals(Level.f_46430_, player.m_9236_().m_46472_());
        assertEquals(zombie.m_20148_(), possessed().m_20148_());
    }

    @Test
    void changingDimensionWithTheMobGoneReleases() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        manager.possess(player, zombie);
        zombie.m_146870_();
        // The zombie is gone before the dimension change, so the change must end the possession
        // and make the player visible again.
        player.m_5489_(game.server.m_129880_(Level.NETHER));
        assertFalse(manager.isPossessing(player));
        assertFalse(player.isInvisible());
    }

    @Test
    void onlyThePossessorsOwnHitsOnItsMobAreStopped() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        Mob pig = spawn(EntityType.f_20510_, 5.5, 64, 3.5);
        ServerPlayer alex = game.server.join("Alex");
        manager.possess(alex, pig);
        rightClick(zombie);
        player.attack(pig);
        assertEquals(19, pig.m_21223_(), 1e-6);
        // The possessor's own hit on its mob is refused, while the same 5 points from the other
        // player land, leaving 15. The player's hit on the other player's pig was allowed.
        assertFalse(zombie.m_6469_(new DamageSource("player", player), 5));
        assertTrue(zombie.m_6469_(new DamageSource("player", alex), 5));
        assertEquals(15, zombie.m_21223_(), 1e-6);
    }

    @Test
    void dyingOrLoggingOutReleases() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        Mob pig = spawn(EntityType.f_20510_, -3.5, 64, 3.5);
        ServerPlayer alex = game.server.join("Alex");
        manager.possess(player, zombie);
        manager.possess(alex, pig);
        player.m_20331_(false);
        // The player dies to a 25-point fall hit and the other player leaves the server. Each must
        // end its own possession and give its mob AI back.
        player.m_6469_(new DamageSource("fall", null), 25);
        game.server.leave(alex);
        assertFalse(manager.isPossessing(player));
        assertFalse(zombie.isNoAi());
        assertFalse(manager.isPossessing(alex));
        assertFalse(pig.isNoAi());
    }

    @Test
    void activeControlRefreezesTheMobAndHidesThePlayerEachTick() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        manager.possess(player, zombie);
        // These lines undo by hand what possession set. One tick must restore all of it, e.g.
        // velocity (0.5, 0, 0) back to length 0 and f_19789_ from 3 to 0.
        zombie.m_21557_(false);
        zombie.m_20242_(false);
        zombie.m_20334_(0.5, 0, 0);
        zombie.f_19789_ = 3;
        player.m_6842_(false);
        player.m_20331_(false);
        game.tick(1);
        assertTrue(zombie.isNoAi());
        assertTrue(zombie.isNoGravity());
        assertEquals(0, zombie.m_20184_().m_82553_(), 1e-9);
        assertEquals(0, zombie.f_19789_, 1e-9);
        assertTrue(player.isInvisible());
        assertTrue(player.isInvulnerable());
    }

    @Test
    void aPassiveDragonGoesBackToCirclingAndStaysSoThroughAPortal() {
        EnderDragon dragon = spawn(EntityType.f_20565_, 0.5, 70, 20.5);
        manager.possess(player, dragon);
        manager.togglePassiveMode(player);
        // With passive mode on, the forced phase f_31387_ must be turned back to f_31377_ within
        // one tick.
        dragon.m_31157_().m_31416_(EnderDragonPhase.f_31387_);
        game.tick(1);
        assertEquals(EnderDragonPhase.f_31377_, dragon.m_31157_().m_31415_().m_7309_());
        level.setBlock(dragon.m_20183_(), Blocks.f_50142_);
        game.tick(2);
        // The portal yields a new dragon object that is still in f_31377_, so passive mode follows
        // the possession across.
        EnderDragon carried = (EnderDragon) possessed();
        assertNotSame(dragon, carried);
        assertEquals(EnderDragonPhase.f_31377_, carried.m_31157_().m_31415_().m_7309_());
    }
}
