/*
 * Each test drives the mod through the helpers inherited from ModTest (right-clicks, keys,
 * commands and ticks). It then checks server state, such as the possessed mob, the mob and player
 * flags and messages, alongside client state, such as m_91288_, the HUD texts and the key
 * bindings. The first test covers registration and assets. The rest cover possession by click and
 * by command, steering a mob or its vehicle, mode toggling, release, abilities, sitting, the HUD
 * and camera, portal travel, damage and death of the mob, dragon flight, and the mixin
 * declarations.
 */
package com.quasalio;

import static org.junit.jupiter.api.Assertions.*;

import com.quasalio.client.ClientTickHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.jar.Manifest;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;

/** One test for each thing the mod lets a player do, played as a player would through the stand-in host. */
class GameplayTest extends ModTest {

    /**
     * Checks what loading the mod leaves behind: the orb item with its properties, its lang entry,
     * model and texture, the network channel, and the key bindings.
     */
    @Test
    void load() throws IOException {
        Item orb = ForgeRegistries.ITEMS.getValue(new ResourceLocation("quasalio", "possession_orb"));
        assertSame(ModItems.POSSESSION_ORB.get(), orb);
        assertEquals(1, orb.maxStackSize);
        assertEquals(Rarity.EPIC, orb.rarity);
        String lang = resource("assets/quasalio/lang/en_us.json");
        assertTrue(lang.contains("\"item.quasalio.possession_orb\": \"Possession Orb\""));
        assertTrue(resource("assets/quasalio/models/item/possession_orb.json").contains("quasalio:item/possession_orb"));
        assertNotNull(getClass().getResource("/assets/quasalio/textures/item/possession_orb.png"));
        // The quasalio:main channel is expected to hold exactly seven message types, so adding or
        // removing a packet type changes this count.
        assertEquals(7, NetworkRegistry.channel(new ResourceLocation("quasalio", "main")).messageTypes().size());
        List<KeyMapping> keys = client.f_91066_.keyMappings.stream()
            .filter(k -> k.category.equals("key.categories.quasalio")).toList();
        // Order matters here: the mod's bindings must appear in the client's list as G, R, X, C.
        assertEquals(List.of(GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_X, GLFW.GLFW_KEY_C),
            keys.stream().map(k -> k.key).toList());
        keys.forEach(k -> assertTrue(lang.contains("\"" + k.name + "\"")));
        assertTrue(lang.contains("\"key.categories.quasalio\""));
        // Release with nothing possessed returns 0 and says so. A successful /possess returns 1,
        // as possessCommand checks.
        assertEquals(0, game.server.runCommand(player, "/possess release"));
        assertEquals("You aren't possessing anything.", lastMessage());
    }

    @Test
    void possessByRightClick() {
        Mob zombie = spawn(EntityType.f_20501_, 3.5, 64, 0.5);
        rightClick(zombie);
        assertSame(zombie, possessed());
        // Active possession turns off the mob's AI and gravity and hides and protects the player.
        // Passive mode and release later undo the mob flags.
        assertTrue(zombie.isNoAi() && zombie.isNoGravity());
        assertTrue(player.isInvisible() && player.isInvulnerable());
        // The player is moved onto the mob, so its m_20185_ equals the zombie's spawn value 3.5.
        assertEquals(3.5, player.m_20185_(), 1e-9);
        assertSame(zombie, client.m_91288_());
        assertEquals("§a✦ Possessed Zombie!", lastMessage());
    }

    @Test
    void possessCommand() {
        Mob cow = spawn(EntityType.f_20557_, 10.5, 64, 0.5);
        Mob far = spawn(EntityType.f_20501_, 40.5, 64, 0.5);
        // "nearest" picks the cow spawned at 10.5 over the zombie at 40.5. Its message has no
        // exclamation mark, unlike the right-click one.
        assertEquals(1, game.server.runCommand(player, "/possess nearest"));
        assertSame(cow, possessed());
        assertEquals("§a✦ Possessed Cow", lastMessage());
        assertSame(cow, client.m_91288_());
        // Possessing by UUID switches straight from the cow to the zombie without a release, and
        // the client's possessed id follows.
        assertEquals(1, game.server.runCommand(player, "/possess " + far.m_20148_()));
        assertSame(far, possessed());
        assertEquals(far.m_19879_(), ClientTickHandler.getPossessedEntityId());
        assertEquals(1, game.server.runCommand(player, "/possess release"));
        assertNull(possessed());
        assertFalse(ClientTickHandler.isPossessing());
        assertSame(client.f_91074_, client.m_91288_());
    }

    @Test
    void steerTheMob() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        rightClick(zombie);
        client.f_91074_.m_146922_(90);
        // With the view set to 90, twenty ticks of W move the zombie from 0.5 to 0.5 − 20 × 0.115
        // = −1.8 on the first asserted value, leave the other at 0.5, and give it the 90 rotation.
        // The player keeps the mob's value.
        game.hold(20, GLFW.GLFW_KEY_W);
        assertEquals(0.5 - 20 * 0.115, zombie.m_20185_(), 1e-5);
        assertEquals(0.5, zombie.m_20189_(), 1e-5);
        assertEquals(90, zombie.m_146908_(), 1e-6);
        assertEquals(zombie.m_20185_(), player.m_20185_(), 1e-9);
    }

    @Test
    void steerTheVehicle() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        Mob horse = spawn(EntityType.f_20457_, 2.5, 64, 0.5);
        rightClick(zombie);
        client.f_91077_ = new EntityHitResult(horse);
        // With the horse targeted, C mounts the zombie on it. Ten ticks of W then move the horse
        // 10 × 0.22 = 2.2, to 2.7, and the zombie and player keep the horse's value.
        key(GLFW.GLFW_KEY_C);
        assertSame(horse, zombie.m_20202_());
        game.hold(10, GLFW.GLFW_KEY_W);
        assertEquals(0.5 + 10 * 0.22, horse.m_20189_(), 1e-5);
        assertEquals(horse.m_20189_(), zombie.m_20189_(), 1e-9);
        assertEquals(zombie.m_20189_(), player.m_20189_(), 1e-9);
    }

    @Test
    void toggleActiveAndPassive() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        rightClick(zombie);
        key(GLFW.GLFW_KEY_R);
        // Passive mode gives the mob back its AI and gravity and drops it from isEntityPossessed.
        // The player still follows: once the zombie is moved to 5.5, 64, 5.5, one tick puts the
        // player there too.
        assertFalse(zombie.isNoAi() || zombie.isNoGravity());
        assertFalse(PossessionManager.isEntityPossessed(zombie.m_19879_()));
        assertEquals("§e✦ Passive Spectator Mode (mob AI active)", lastMessage());
        zombie.m_6034_(5.5, 64, 5.5);
        game.tick(1);
        assertEquals(5.5, player.m_20185_(), 1e-9);
        assertEquals(5.5, player.m_20189_(), 1e-9);
        // A second R restores active control, with the AI and gravity flags off again.
        key(GLFW.GLFW_KEY_R);
        assertTrue(zombie.isNoAi() && zombie.isNoGravity());
        assertTrue(PossessionManager.isEntityPossessed(zombie.m_19879_()));
        assertEquals("§a✦ Active Control Mode", lastMessage());
    }

    @Test
    void release() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        rightClick(zombie);
        // The zombie is moved before X, so the released player is left at the mob's new 7.5, not
        // at its spawn point.
        zombie.m_6034_(7.5, 64, 2.5);
        key(GLFW.GLFW_KEY_X);
        assertNull(possessed());
        assertFalse(zombie.isNoAi() || zombie.isNoGravity());
        assertFalse(player.isInvisible() || player.isInvulnerable());
        assertEquals(7.5, player.m_20185_(), 1e-9);
        assertSame(client.f_91074_, client.m_91288_());
        assertEquals("§c✦ Released possession!", lastMessage());
    }

    @Test
    void useTheAbility() {
        Mob skeleton = spawn(EntityType.f_20524_, 0.5, 64, 0.5);
        rightClick(skeleton);
        // The skeleton's ability spawns an arrow owned by the skeleton and logs the shoot sound.
        key(GLFW.GLFW_KEY_G);
        Arrow arrow = (Arrow) level.m_8583_().stream().filter(Arrow.class::isInstance).findFirst().orElseThrow();
        assertSame(skeleton, arrow.owner);
        assertTrue(level.log.contains("sound skeleton.shoot"));
    }

    @Test
    void sitAndStand() {
        TamableAnimal wolf = spawn(EntityType.f_20499_, 0.5, 64, 0.5);
        rightClick(wolf);
        // C toggles sitting on a tamable mob. The first press sets both sit flags checked here;
        // the second clears m_21825_ and reports standing up.
        key(GLFW.GLFW_KEY_C);
        assertTrue(wolf.m_21825_() && wolf.isOrderedToSit());
        assertEquals("§a✦ Sitting", lastMessage());
        key(GLFW.GLFW_KEY_C);
        assertFalse(wolf.m_21825_());
        assertEquals("§e✦ Standing up", lastMessage());
    }

    @Test
    void hudAndCamera() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        Mob skeleton = spawn(EntityType.f_20524_, 9.5, 64, 0.5);
        rightClick(zombie);
        // The zombie takes 10 damage from a source tied to the skeleton. The second HUD fill,
        // right edge minus left edge, must then be 50 wide.
        zombie.m_6469_(level.m_269111_().m_269333_(skeleton), 10);
        client.f_91074_.m_146922_(45);
        client.f_91074_.m_146926_(10);
        client.frame();
        assertEquals(List.of("§b§lZombie", "§a[Active Control]", "§7[G] Attack",
            "§7[R] Mode  [X] Release  [G] Ability  [C] Sit/Mount"), client.hud.texts);
        int[] health = client.hud.fills.get(1);
        assertEquals(50, health[2] - health[0]);
        // The camera takes the 45 and 10 set on the local player. Neither the player body nor the
        // hand is drawn while possessing.
        assertEquals(45, client.cameraYaw, 1e-6);
        assertEquals(10, client.cameraPitch, 1e-6);
        assertFalse(client.playerDrawn || client.handDrawn);
    }

    @Test
    void crossAPortal() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        UUID uuid = zombie.m_20148_();
        rightClick(zombie);
        // Placing block f_50142_ where the zombie stands and ticking once moves everything to the
        // nether. The mob that arrives is a new object with the same UUID, the old zombie fails
        // m_6084_, and possession, the player and m_91288_ all move to the new one.
        level.setBlock(zombie.m_20183_(), Blocks.f_50142_);
        game.tick(1);
        ServerLevel nether = game.server.m_129880_(Level.NETHER);
        assertSame(nether, player.m_9236_());
        Mob carried = possessed();
        assertNotSame(zombie, carried);
        assertEquals(uuid, carried.m_20148_());
        assertSame(nether, carried.m_9236_());
        assertFalse(zombie.m_6084_());
        assertSame(carried, client.m_91288_());
        assertEquals("§a✦ Possession carried over!", lastMessage());
    }

    @Test
    void cannotHurtThePossessedMob() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        rightClick(zombie);
        player.attack(zombie);
        // The player's attack leaves the possessed zombie at its full 20.
        assertEquals(20, zombie.m_21223_());
    }

    @Test
    void deathEndsPossession() {
        Mob zombie = spawn(EntityType.f_20501_, 0.5, 64, 0.5);
        Mob skeleton = spawn(EntityType.f_20524_, 9.5, 64, 0.5);
        rightClick(zombie);
        zombie.m_6469_(level.m_269111_().m_269333_(skeleton), 100);
        // A single server tick is enough to end possession on the server and restore the player.
        // The client drops possession only after the next full game tick.
        game.server.tick();
        assertNull(possessed());
        assertFalse(player.isInvisible());
        assertEquals("§c✦ Possession ended - mob was killed!", lastMessage());
        game.tick(1);
        assertFalse(ClientTickHandler.isPossessing());
        assertSame(client.f_91074_, client.m_91288_());
    }

    @Test
    void flyTheDragon() {
        EnderDragon dragon = spawn(EntityType.f_20565_, 0.5, 80, 0.5);
        rightClick(dragon);
        // Possessing puts the dragon in phase f_31387_, and releasing it later sets f_31377_.
        assertEquals(EnderDragonPhase.f_31387_, dragon.m_31157_().m_31415_().m_7309_());
        // Five ticks of space raise the dragon by 5 × 0.25 × 0.8 = 1.0, to 81. The player, the
        // f_31092_ row at index f_31093_ and the first part all take that same value.
        game.hold(5, GLFW.GLFW_KEY_SPACE);
        assertEquals(80 + 5 * 0.25 * 0.8, dragon.m_20186_(), 1e-6);
        assertEquals(dragon.m_20186_(), player.m_20186_(), 1e-9);
        assertEquals(dragon.m_20186_(), dragon.f_31092_[dragon.f_31093_][1], 1e-9);
        assertEquals(dragon.m_20186_(), dragon.getParts()[0].m_20186_(), 1e-9);
        key(GLFW.GLFW_KEY_X);
        assertEquals(EnderDragonPhase.f_31377_, dragon.m_31157_().m_31415_().m_7309_());
    }

    @Test
    void mixinsAreDeclaredForTheHost() throws Exception {
        // Checks that the config and refmap exist and that both listed mixin classes carry @Mixin.
        // Every @Inject target must map in the refmap to an m_ name.
        String config = resource("quasalio.mixins.json");
        assertTrue(config.contains("\"package\": \"com.quasalio.mixin\""));
        assertTrue(config.contains("\"refmap\": \"quasalio.refmap.json\""));
        String refmap = resource("quasalio.refmap.json");
        assertTrue(refmap.contains("\"aiStep\": \"m_8107_()V\""));
        assertTrue(refmap.contains("\"travel\": \"m_7023_(Lnet/minecraft/world/phys/Vec3;)V\""));
        for (String name : List.of("EnderDragonMixin", "PossessedTravelMixin")) {
            assertTrue(config.contains("\"" + name + "\""));
            Class<?> mixin = Class.forName("com.quasalio.mixin." + name);
            assertNotNull(mixin.getAnnotation(Mixin.class));
            for (var method : mixin.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject != null) assertTrue(refmap.contains("\"" + inject.method()[0] + "\": \"m_"));
            }
        }
        for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            // Only the manifest under target/classes counts, and it must name the config in
            // MixinConfigs. Other manifests on the class path are skipped, and if none matches,
            // the test fails after the loop.
            if (!url.getPath().contains("target/classes")) continue;
            try (InputStream in = url.openStream()) {
                assertEquals("quasalio.mixins.json", new Manifest(in).getMainAttributes().getValue("MixinConfigs"));
                return;
            }
        }
        fail("no manifest in the mod's classes");
    }

    /**
     * Reads a class-path resource as UTF-8. A missing path makes getResourceAsStream return null,
     * so readAllBytes throws.
     */
    private String resource(String path) throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
