/*
 * Checks possession from the player's side: releasing after the mob is gone, taking a new mob by
 * right-click or /possess while or after possessing, and a sitting pet standing up on possession.
 * Direct manager calls and simulated input act on the same manager, so each path sees what the
 * other did.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PossessionManagerTest extends ModTest {
    PossessionManager manager = PossessionManager.get();

    @Test
    void releaseWithTheMobGoneReturnsThePlayerToWhereTheyStarted() {
        Mob zombie = spawn(EntityType.f_20501_, 5.5, 64, 5.5);
        manager.possess(player, zombie);
        zombie.m_146870_();
        manager.release(player);
        // Release must put the player back at (0.5, 64, 0.5), not at the zombie's (5.5, 64, 5.5),
        // and clear invisibility and invulnerability even though the mob is gone.
        assertEquals(0.5, player.m_20185_(), 1e-6);
        assertEquals(64, player.m_20186_(), 1e-6);
        assertEquals(0.5, player.m_20189_(), 1e-6);
        assertFalse(player.isInvisible());
        assertFalse(player.isInvulnerable());
        Mob pig = spawn(EntityType.f_20510_, 2.5, 64, 2.5);
        rightClick(pig);
        assertSame(pig, possessed());
    }

    @Test
    void possessingAgainAfterAReleaseOrWhilePossessing() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 3.5);
        Mob pig = spawn(EntityType.f_20510_, -3.5, 64, 3.5);
        Mob sheep = spawn(EntityType.f_20520_, 3.5, 64, -3.5);
        rightClick(zombie);
        key(GLFW.GLFW_KEY_X);
        rightClick(pig);
        assertSame(pig, possessed());
        // Switching straight from the pig to the sheep by command must give the pig its AI back
        // and drop its possessed mark.
        game.server.runCommand(player, "/possess " + sheep.m_20148_());
        assertSame(sheep, possessed());
        assertTrue(sheep.isNoAi());
        assertFalse(pig.isNoAi());
        assertFalse(manager.isMobPossessed(pig));
    }

    @Test
    void aSittingPetStandsUpWhenPossessed() {
        TamableAnimal cat = spawn(EntityType.f_20553_, 3.5, 64, 3.5);
        cat.m_21839_(true);
        cat.m_21837_(true);
        // Possessing by right-click must leave the cat neither m_21825_ nor ordered to sit,
        // whatever the two calls above set.
        rightClick(cat);
        assertFalse(cat.m_21825_());
        assertFalse(cat.isOrderedToSit());
    }
}
