/*
 * Checks each mob's ability, mostly by possessing on the server alone and sending an AbilityPacket
 * straight to the channel. The cases are the creeper's explosion that ends possession, the
 * enderman's teleport, the golem's slam, single-target melee, the witch's potion, default melee
 * damage per mob type, and no effect when passive or not possessing.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.*;

import com.quasalio.network.AbilityPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MobAbilitiesTest extends ModTest {

    @Test
    void creeperExplodesAndReleases() {
        // The explosion hurts the zombie two blocks away, while the player keeps 20 health.
        // Afterwards the creeper is gone from the level and the player's invisibility and
        // invulnerability are removed.
        Mob creeper = possess(EntityType.f_20558_, 0.5, 64, 5.5);
        Mob zombie = spawn(EntityType.f_20501_, 2.5, 64, 5.5);
        sendToServer(new AbilityPacket());
        assertTrue(level.log.contains("explosion 3.0"));
        assertTrue(zombie.m_21223_() < 20);
        assertEquals(20, player.m_21223_(), 1e-6);
        assertNull(possessed());
        assertFalse(creeper.m_6084_());
        assertFalse(level.m_8583_().contains(creeper));
        assertFalse(player.isInvulnerable());
        assertFalse(player.isInvisible());
    }

    @Test
    void endermanTeleportsForwardAndStepsDown() {
        // Clears the column at block x −27, z −4 from y 61 to 63. This leaves a gap at the place
        // the teleport reaches.
        for (int y = 61; y <= 63; y++) {
            level.setBlock(new BlockPos(-27, y, -4), Blocks.AIR);
        }
        Mob enderman = possess(EntityType.f_20566_, -10.5, 64, -3.5);
        enderman.m_146922_(90);
        sendToServer(new AbilityPacket());
        // Facing 90, the enderman moves 16 blocks, from −10.5 to −26.5, into the cleared column.
        // It settles at 61, the lowest cleared block, and the player lands on the same spot.
        assertEquals(-26.5, enderman.m_20185_(), 1e-6);
        assertEquals(61.0, enderman.m_20186_(), 1e-6);
        assertEquals(-3.5, enderman.m_20189_(), 1e-6);
        assertEquals(-26.5, player.m_20185_(), 1e-6);
        assertEquals(61.0, player.m_20186_(), 1e-6);
        assertEquals(-3.5, player.m_20189_(), 1e-6);
    }

    @Test
    void ironGolemSlamsMobsWithinFourBlocks() {
        Mob golem = possess(EntityType.f_20460_, 0.5, 64, 0.5);
        Mob near = spawn(EntityType.f_20501_, 3.5, 64, 0.5);
        Mob far = spawn(EntityType.f_20501_, 8.5, 64, 0.5);
        sendToServer(new AbilityPacket());
        // Only the zombie 3 blocks away is hit. It drops from 20 to 12 and gets 0.5 on the second
        // velocity component. The zombie 8 blocks away, the golem itself and the player are
        // unaffected.
        assertEquals(12, near.m_21223_(), 1e-6);
        assertEquals(0.5, near.m_20184_().f_82480_, 1e-6);
        assertEquals(20, far.m_21223_(), 1e-6);
        assertEquals(20, golem.m_21223_(), 1e-6);
        assertEquals(0.0, player.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void meleeHitsOneTargetInFrontOnly() {
        Mob behind = spawn(EntityType.f_20510_, 0.5, 64, -1.5);
        Mob side = spawn(EntityType.f_20510_, 2.5, 64, 0.5);
        Mob front = spawn(EntityType.f_20510_, 0.5, 64, 2.5);
        Mob frontToo = spawn(EntityType.f_20510_, 1.5, 64, 1.5);
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        // From 0.5, 64, 0.5 the possessed zombie hits only the target two blocks ahead at z 2.5.
        // The diagonal one in front, the one behind and the one to the side keep 20.
        rightClick(zombie);
        key(GLFW.GLFW_KEY_G);
        assertTrue(front.m_21223_() < 20);
        assertEquals(20, frontToo.m_21223_(), 1e-6);
        assertEquals(20, behind.m_21223_(), 1e-6);
        assertEquals(20, side.m_21223_(), 1e-6);
    }

    @Test
    void witchThrowsPoisonPotion() {
        Mob witch = possess(EntityType.f_20495_, 0.5, 64, 0.5);
        sendToServer(new AbilityPacket());
        ThrownPotion potion = level.m_8583_().stream().filter(e -> e instanceof ThrownPotion)
            .map(e -> (ThrownPotion) e).findFirst().orElseThrow();
        assertSame(witch, potion.owner);
        assertTrue(potion.item.m_150930_(Items.f_42736_));
        assertSame(Potions.f_43586_, potion.item.potion);
        // The velocity matches a direction of 0.2 on the second component and 1 on the third,
        // normalized by √1.04 and scaled by 0.75. That gives about 0.147 and 0.735.
        assertEquals(0.75 * 0.2 / Math.sqrt(1.04), potion.m_20184_().f_82480_, 1e-6);
        assertEquals(0.75 / Math.sqrt(1.04), potion.m_20184_().f_82481_, 1e-6);
    }

    @Test
    void defaultMeleeDamage() {
        // This first possessed type deals 3 damage (20 to 17) and the zombie deals 4 (20 to 16).
        // The release in between lets the second possession start cleanly.
        possess(EntityType.f_20492_, 0.5, 64, 0.5);
        Mob target = spawn(EntityType.f_20510_, 0.5, 64, 2.5);
        sendToServer(new AbilityPacket());
        assertEquals(17, target.m_21223_(), 1e-6);

        PossessionManager.get().release(player);
        possess(EntityType.f_20501_, 10.5, 64, 0.5);
        Mob other = spawn(EntityType.f_20510_, 10.5, 64, 2.5);
        sendToServer(new AbilityPacket());
        assertEquals(16, other.m_21223_(), 1e-6);
    }

    @Test
    void noAbilityWhenPassiveOrNotPossessing() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        Mob target = spawn(EntityType.f_20510_, 0.5, 64, 2.5);
        rightClick(zombie);
        key(GLFW.GLFW_KEY_R);
        // In passive mode the packet neither hurts the target nor swings the zombie. After X
        // releases, the same holds.
        sendToServer(new AbilityPacket());
        assertEquals(20, target.m_21223_(), 1e-6);
        assertFalse(zombie.swinging);

        key(GLFW.GLFW_KEY_X);
        sendToServer(new AbilityPacket());
        assertEquals(20, target.m_21223_(), 1e-6);
        assertFalse(zombie.swinging);
    }
}
