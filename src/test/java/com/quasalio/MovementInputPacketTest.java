/*
 * Tests how the server applies movement input, sent either as a MovementInputPacket or produced by
 * held keys. Walkers fall with growing speed, land and jump. Flyers and swimmers move straight up
 * and down, spiders climb walls, fish flop only on input, and impulses decay and are then dropped.
 * Sprint scales speed, out-of-range input is clamped and non-finite input rejected. Boats are
 * paddled while other vehicles fall. Dragon moves are stored until consumed, and passive mode
 * ignores input.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.*;

import com.quasalio.network.MovementInputPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MovementInputPacketTest extends ModTest {

    /**
     * Sets only forward, jump and sneak; the other four fields are false or zero.
     */
    void send(float forward, boolean jump, boolean sneak) {
        sendToServer(new MovementInputPacket(forward, 0, jump, false, sneak, 0, 0));
    }

    @Test
    void walkerFallsAccumulatingLandsAndJumps() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 66, 0.5);
        rightClick(zombie);
        // Spawned at 66, the zombie falls 0.08 on the possession tick and 0.16 on the next. Five
        // more ticks add 0.24, 0.32, 0.40, 0.48 and 0.56, which would pass 64, so it stops at 64.
        // One tick of space then lifts it 0.42, and the player follows.
        assertEquals(65.92, zombie.m_20186_(), 1e-6);
        game.tick(1);
        assertEquals(65.76, zombie.m_20186_(), 1e-6);
        game.tick(5);
        assertEquals(64.0, zombie.m_20186_(), 1e-6);
        game.hold(1, GLFW.GLFW_KEY_SPACE);
        assertEquals(64.42, zombie.m_20186_(), 1e-6);
        assertEquals(64.42, player.m_20186_(), 1e-6);
    }

    @Test
    void flyerAndSwimmerMoveVertically() {
        Mob ghast = possess(EntityType.f_20453_, 0.5, 70, 0.5);
        send(0, true, false);
        // Each jump or sneak packet moves the flyer 0.08: 70 to 70.08, then two sneaks to 69.92.
        // An empty packet leaves it in place, with no fall.
        assertEquals(70.08, ghast.m_20186_(), 1e-6);
        send(0, false, true);
        send(0, false, true);
        assertEquals(69.92, ghast.m_20186_(), 1e-6);
        send(0, false, false);
        assertEquals(69.92, ghast.m_20186_(), 1e-6);

        PossessionManager.get().release(player);
        level.setBlock(new BlockPos(5, 62, 5), Blocks.WATER);
        level.setBlock(new BlockPos(5, 63, 5), Blocks.WATER);
        Mob cod = possess(EntityType.f_20556_, 5.5, 62.2, 5.5);
        cod.m_20301_(10);
        player.m_20301_(10);
        send(0, true, false);
        // In the two water blocks the fish at 62.2 rises 0.112 on one jump packet. The fish's air
        // and the player's air both go from 10 back to 300.
        assertEquals(62.312, cod.m_20186_(), 1e-6);
        assertEquals(300, cod.getAir());
        assertEquals(300, player.getAir());
    }

    @Test
    void spiderClimbsWallItWalksInto() {
        // Builds a 3 × 3 stone wall at block z 2, x −1 to 1, y 64 to 66. The spider starts at z
        // 1.25, just in front of it.
        for (int x = -1; x <= 1; x++) {
            for (int y = 64; y <= 66; y++) {
                level.setBlock(new BlockPos(x, y, 2), Blocks.STONE);
            }
        }
        Mob spider = spawn(EntityType.f_20479_, 0.5, 64, 1.25);
        rightClick(spider);
        game.hold(3, GLFW.GLFW_KEY_W);
        // Three ticks of W raise the spider 3 × 0.08 = 0.24 while its z stays below 1.31.
        assertEquals(64.24, spider.m_20186_(), 1e-6);
        assertTrue(spider.m_20189_() < 1.31);
    }

    @Test
    void fishOnLandFlopsOnlyWithInput() {
        Mob cod = possess(EntityType.f_20556_, 0.5, 64, 0.5);
        for (int i = 0; i < 3; i++) {
            send(0, false, false);
        }
        // On land, three empty packets leave the fish at 64. One forward packet makes it hop 0.2
        // and move 0.03, from 0.5 to 0.53.
        assertEquals(64.0, cod.m_20186_(), 1e-6);
        send(1, false, false);
        assertEquals(64.2, cod.m_20186_(), 1e-6);
        assertEquals(0.53, cod.m_20189_(), 1e-6);
    }

    @Test
    void impulseAddsDecaysAndIsDropped() {
        Mob zombie = possess(EntityType.f_20501_, 0.5, 64, 0.5);
        MovementInputPacket.applyImpulse(zombie.m_19879_(), new Vec3(0.4, 0, 0));
        send(0, false, false);
        // The 0.4 impulse shrinks by 0.75 each packet: 0.5 + 0.4 = 0.9, then + 0.3 = 1.2. After 13
        // packets the total is 0.4 × (1 − 0.75^13) / 0.25 = 1.6 × (1 − 0.75^13). The 14th packet
        // adds nothing, because the impulse has been dropped.
        assertEquals(0.9, zombie.m_20185_(), 1e-6);
        send(0, false, false);
        assertEquals(1.2, zombie.m_20185_(), 1e-6);
        for (int i = 0; i < 11; i++) {
            send(0, false, false);
        }
        double x = 0.5 + 1.6 * (1 - Math.pow(0.75, 13));
        assertEquals(x, zombie.m_20185_(), 1e-6);
        send(0, false, false);
        assertEquals(x, zombie.m_20185_(), 1e-6);
    }

    @Test
    void sprintMultipliesSpeed() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        rightClick(zombie);
        game.hold(1, GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_LEFT_CONTROL);
        // One tick of W with left Ctrl moves 0.115 × 1.3 = 0.1495 instead of 0.115.
        assertEquals(0.5 + 0.115 * 1.3, zombie.m_20189_(), 1e-6);
    }

    @Test
    void inputIsClampedAndNonFiniteRejected() {
        Mob zombie = possess(EntityType.f_20501_, 0.5, 64, 0.5);
        send(5, false, false);
        // A forward of 5 moves 0.115, the same as 1, from 0.5 to 0.615.
        assertEquals(0.615, zombie.m_20189_(), 1e-6);
        sendToServer(new MovementInputPacket(Float.NaN, 0, false, false, false, 45, 0));
        // A NaN forward moves nothing, yet the sixth value, 45, is still applied. A NaN in that
        // sixth value rejects the whole packet: no move, and the 45 is kept.
        assertEquals(0.615, zombie.m_20189_(), 1e-6);
        assertEquals(45, zombie.m_146908_(), 1e-6);
        sendToServer(new MovementInputPacket(1, 0, false, false, false, Float.NaN, 0));
        assertEquals(0.615, zombie.m_20189_(), 1e-6);
        assertEquals(0.5, zombie.m_20185_(), 1e-6);
        assertEquals(45, zombie.m_146908_(), 1e-6);
    }

    @Test
    void boatIsPaddledAndOtherVehiclesFall() {
        Boat boat = spawn(EntityType.BOAT, 0.5, 64, 0.5);
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        zombie.m_7998_(boat, true);
        PossessionManager.get().possess(player, zombie);
        send(1, false, false);
        assertTrue(boat.paddleLeft && boat.paddleRight);
        // A forward packet sets both paddles and moves the boat, zombie and player 0.2, to 0.7.
        // The stop packet clears both paddles and adds no movement.
        assertEquals(0.7, boat.m_20189_(), 1e-6);
        assertEquals(0.7, zombie.m_20189_(), 1e-6);
        assertEquals(0.7, player.m_20189_(), 1e-6);
        send(0, false, false);
        assertFalse(boat.paddleLeft || boat.paddleRight);
        assertEquals(0.7, boat.m_20189_(), 1e-6);

        PossessionManager.get().release(player);
        Mob pig = spawn(EntityType.f_20510_, 10.5, 70, 0.5);
        Mob rider = spawn(EntityType.f_20501_, 10.5, 70, 0.5);
        rider.m_7998_(pig, true);
        PossessionManager.get().possess(player, rider);
        send(1, false, false);
        send(0, false, false);
        // The pig ridden from 70 falls 0.08 then 0.16, reaching 69.76, and moves to 0.68. The
        // player stays level with the rider.
        assertEquals(69.76, pig.m_20186_(), 1e-6);
        assertEquals(0.68, pig.m_20189_(), 1e-6);
        assertEquals(rider.m_20186_(), player.m_20186_(), 1e-6);
    }

    @Test
    void dragonMovesAddUpUntilConsumed() {
        Mob dragon = possess(EntityType.f_20565_, 0.5, 80, 0.5);
        send(1, false, false);
        send(0, true, false);
        // Forward then jump add up to one stored move of (0, 0.2, 0.25). consumeDragonMove hands
        // it out once and then returns null. The packets themselves leave the dragon at 0.5.
        Vec3 move = MovementInputPacket.consumeDragonMove(dragon.m_19879_());
        assertEquals(0.0, move.f_82479_, 1e-6);
        assertEquals(0.2, move.f_82480_, 1e-6);
        assertEquals(0.25, move.f_82481_, 1e-6);
        assertNull(MovementInputPacket.consumeDragonMove(dragon.m_19879_()));
        assertEquals(0.5, dragon.m_20189_(), 1e-6);
    }

    @Test
    void ignoredInPassiveMode() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        rightClick(zombie);
        key(GLFW.GLFW_KEY_R);
        // After R switches to passive, a forward-and-jump packet moves the zombie neither forward
        // nor up.
        send(1, true, false);
        assertEquals(0.5, zombie.m_20189_(), 1e-6);
        assertEquals(64.0, zombie.m_20186_(), 1e-6);
    }
}
