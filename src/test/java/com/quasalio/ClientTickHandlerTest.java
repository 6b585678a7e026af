/*
 * Tests the client-side possession handler by playing inputs through the game. Right-click
 * possession needs the orb unless the player is a spectator, and keys pressed before possessing
 * have no effect. A mob that disappears ends possession on both sides. The ability key fires at
 * most once per 15 ticks, and passive mode sends neither the ability nor sit/mount.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.*;

import com.quasalio.client.ClientTickHandler;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTickHandlerTest extends ModTest {

    /**
     * Counts arrows in the level; each arrow stands for one time the skeleton's ability actually
     * fired.
     */
    long arrows() {
        return level.m_8583_().stream().filter(e -> e instanceof Arrow).count();
    }

    @Test
    void rightClickNeedsTheOrbUnlessSpectating() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        player.mainHand = ItemStack.EMPTY;
        rightClick(zombie);
        assertFalse(ClientTickHandler.isPossessing());
        assertNull(possessed());
        // With an empty hand the click also sends the player no message at all.
        assertTrue(player.messages.isEmpty());
        player.spectator = true;
        game.tick(1); // the use key comes up between the clicks
        rightClick(zombie);
        assertTrue(ClientTickHandler.isPossessing());
        assertSame(zombie, possessed());
    }

    @Test
    void keysPressedBeforePossessingAreDropped() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        key(GLFW.GLFW_KEY_R);
        key(GLFW.GLFW_KEY_X);
        rightClick(zombie);
        // Had the early R or X taken effect once possession began, the mob would be passive or
        // released here.
        assertTrue(ClientTickHandler.isPossessing() && ClientTickHandler.isActiveControl());
        assertSame(zombie, possessed());
    }

    @Test
    void aLostMobEndsPossessionOnBothSides() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        rightClick(zombie);
        zombie.m_146870_();
        game.tick(1);
        assertEquals("§c✦ Possession ended - mob lost!", lastMessage());
        assertFalse(ClientTickHandler.isPossessing());
        // The client's m_91288_ is back to its own f_91074_ rather than the removed mob.
        assertSame(client.f_91074_, client.m_91288_());
        assertFalse(PossessionManager.get().isPossessing(player));
    }

    @Test
    void abilityAtMostOncePer15Ticks() {
        Mob skeleton = spawn(EntityType.f_20524_, 3.5, 64, 3.5);
        rightClick(skeleton);
        key(GLFW.GLFW_KEY_G);
        key(GLFW.GLFW_KEY_G);
        assertEquals(1, arrows());
        // Each key() takes one tick, so the four G presses land 0, 1, 14 and 15 ticks after the
        // first shot. Only the first and the last fire.
        game.tick(12);
        key(GLFW.GLFW_KEY_G);
        assertEquals(1, arrows());
        key(GLFW.GLFW_KEY_G);
        assertEquals(2, arrows());
    }

    @Test
    void passiveModeSendsNoAbilityOrSitMount() {
        Mob skeleton = spawn(EntityType.f_20524_, 3.5, 64, 3.5);
        rightClick(skeleton);
        key(GLFW.GLFW_KEY_R);
        key(GLFW.GLFW_KEY_G);
        key(GLFW.GLFW_KEY_C);
        // R switched to passive before G and C, so the mode message is still the last one: neither
        // later key got a reply.
        assertEquals("§e✦ Passive Spectator Mode (mob AI active)", lastMessage());
        key(GLFW.GLFW_KEY_R);
        key(GLFW.GLFW_KEY_G); // no cooldown was started in passive mode
        // The one arrow comes from the G pressed after R returned to active mode, so the G pressed
        // in passive mode fired nothing.
        assertEquals(1, arrows());
    }
}
