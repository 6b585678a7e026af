package com.quasalio.client;

import com.quasalio.MobAbilities;
import com.quasalio.ModItems;
import com.quasalio.PossessionManager;
import com.quasalio.network.AbilityPacket;
import com.quasalio.network.MovementInputPacket;
import com.quasalio.network.NetworkHandler;
import com.quasalio.network.PossessRequestPacket;
import com.quasalio.network.ReleasePacket;
import com.quasalio.network.SitMountPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side tick handler for reading input and sending possession packets.
 * Also handles camera, HUD rendering, and possession state on the client.
 */
public class ClientTickHandler {

    // Client-side possession state
    private static boolean isPossessing = false;
    /**
     * -1 means no possessed entity; valid entity IDs are non-negative.
     */
    private static int possessedEntityId = -1;
    private static boolean isActiveControl = true;

    // Ability cooldown (client-side)
    private static int abilityCooldown = 0;

    // Previous tick's use key state to detect fresh clicks
    private static boolean wasUseKeyDown = false;

    public static boolean isPossessing() {
        return isPossessing;
    }

    public static int getPossessedEntityId() {
        return possessedEntityId;
    }

    public static boolean isActiveControl() {
        return isActiveControl;
    }

    /**
     * Updates client-side possession state and the camera for a new entity ID;
     * a negative ID ends possession.
     */
    public static void updatePossessedEntity(int newId) {
        // Always clear the old ID from the tracker first
        PossessionManager.unmarkPossessed(possessedEntityId);

        Minecraft mc = Minecraft.m_91087_();
        if (newId < 0) {
            // Shutting down possession state
            isPossessing = false;
            possessedEntityId = -1;
            
            // Always reset camera to player when releasing
            if (mc.f_91074_ != null) {
                mc.m_91118_(mc.f_91074_);
            }
            return;
        }

        // Initializing possession state
        possessedEntityId = newId;
        PossessionManager.markPossessed(newId);
        isPossessing = true;
        isActiveControl = true;

        // Switch camera as soon as we have the new ID
        if (mc.f_91073_ != null) {
            // If the entity is not loaded on the client yet, the camera stays put until the tick
            // handler locks it on.
            Entity newEntity = mc.f_91073_.m_6815_(newId);
            if (newEntity != null) {
                mc.m_91118_(newEntity);
            }
        }
    }

    /**
     * Every client tick: start possession on a fresh right click, handle
     * possession keys and send movement input to the server.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at END, so key state and hit result belong to the finished tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;

        // === Ability Cooldown Tick ===
        if (abilityCooldown > 0) {
            abilityCooldown--;
        }

        // === Possession Initiation Trigger (Natural Right Click) ===
        boolean useKeyDown = mc.f_91066_.f_92095_.m_90857_();
        // Edge detection: holding the use key down starts at most one possession.
        boolean freshClick = useKeyDown && !wasUseKeyDown;
        wasUseKeyDown = useKeyDown;

        if (freshClick && !isPossessing) {
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();
            boolean holdingOrb = mainHand.m_150930_(ModItems.POSSESSION_ORB.get()) || offHand.m_150930_(ModItems.POSSESSION_ORB.get());
            // Spectators can possess without the orb.
            boolean canPossess = holdingOrb || player.m_5833_();

            if (canPossess) {
                HitResult hit = mc.f_91077_;
                if (hit instanceof EntityHitResult entityHit) {
                    Entity target = entityHit.m_82443_();
                    Entity actualTarget = target;
                    // Multipart mobs such as the dragon are hit through their parts, so the
                    // request goes to the parent entity.
                    if (target instanceof PartEntity<?> part) actualTarget = part.getParent();
                    
                    if (actualTarget instanceof Mob mob) {
                        NetworkHandler.CHANNEL.sendToServer(new PossessRequestPacket(mob.m_19879_()));
                        
                        // Optimistic update of local state and camera
                        isPossessing = true;
                        possessedEntityId = mob.m_19879_();
                        isActiveControl = true;
                        PossessionManager.markPossessed(mob.m_19879_());
                        mc.m_91118_(mob);
                        
                        player.m_5661_(Component.m_237113_("\u00a7a\u2726 Possessed " + mob.m_6095_().m_20676_().getString() + "!"), true);
                    }
                }
            }
        }

        // === Possession Input Handling ===
        if (!isPossessing) {
            // Presses made while not possessing are dropped, so a later possession doesn't act on them.
            while (KeyBindings.TOGGLE_KEY.m_90859_() | KeyBindings.FULL_RELEASE_KEY.m_90859_()
                    | KeyBindings.ABILITY_KEY.m_90859_() | KeyBindings.SIT_MOUNT_KEY.m_90859_()) { }
            return;
        }

        // Verify the possessed entity still exists
        Entity possessedEntity = mc.f_91073_.m_6815_(possessedEntityId);
        // A mob not loaded since the camera last locked on is waited for; a dead one, or one unloaded
        // after the lock, ends possession locally and tells the server to release fully.
        if (possessedEntity == null && mc.m_91288_().m_19879_() != possessedEntityId) return;
        if (possessedEntity == null || !possessedEntity.m_6084_()) {
            releasePossessionClient(mc, player, "\u00a7c\u2726 Possession ended - mob lost!");
            NetworkHandler.CHANNEL.sendToServer(new ReleasePacket(false));
            return;
        }

        // Keep camera locked to possessed entity (Force update)
        if (mc.m_91288_() != possessedEntity) {
            // Reattaches the camera, for example after the entity reloads or something else
            // changes it.
            mc.m_91118_(possessedEntity);
        }

        // Handle key bindings
        if (KeyBindings.TOGGLE_KEY.m_90859_()) {
            // Toggle between active control and passive spectator
            isActiveControl = !isActiveControl;
            // true asks the server to toggle mode; false means a full release.
            NetworkHandler.CHANNEL.sendToServer(new ReleasePacket(true));

            if (isActiveControl) {
                PossessionManager.markPossessed(possessedEntityId);
                player.m_5661_(Component.m_237113_("\u00a7a\u2726 Active Control Mode"), true);
            } else {
                PossessionManager.unmarkPossessed(possessedEntityId);
                player.m_5661_(Component.m_237113_("\u00a7e\u2726 Passive Spectator Mode (mob AI active)"), true);
            }
        }

        if (KeyBindings.FULL_RELEASE_KEY.m_90859_()) {
            NetworkHandler.CHANNEL.sendToServer(new ReleasePacket(false));
            releasePossessionClient(mc, player, "\u00a7c\u2726 Released possession!");
            return;
        }

        // Handle ability
        if (KeyBindings.ABILITY_KEY.m_90859_() && isActiveControl && abilityCooldown <= 0) {
            NetworkHandler.CHANNEL.sendToServer(new AbilityPacket());
            // 15 ticks, about 0.75 s at 20 ticks per second, between ability packets.
            abilityCooldown = 15; // Client-side cooldown prevents spam
        }

        // Handle sit/mount
        if (KeyBindings.SIT_MOUNT_KEY.m_90859_() && isActiveControl) {
            int targetId = -1;
            HitResult hit = mc.f_91077_;
            if (hit instanceof EntityHitResult entityHit) {
                Entity target = entityHit.m_82443_();
                if (target instanceof PartEntity<?> part) target = part.getParent();
                // Target -1 means nothing aimed at; the possessed mob itself is never sent as a
                // target.
                if (target != null && target.m_19879_() != possessedEntityId) {
                    targetId = target.m_19879_();
                }
            }
            NetworkHandler.CHANNEL.sendToServer(new SitMountPacket(targetId));
        }

        // === Send Movement Input during Active Control ===
        if (isActiveControl) {
            // Read raw key states directly from the key mappings
            float forward = 0;
            float strafe = 0;
            
            boolean jumping = mc.f_91066_.f_92089_.m_90857_();
            boolean sprinting = mc.f_91066_.f_92091_.m_90857_();
            boolean sneaking = mc.f_91066_.f_92090_.m_90857_();

            if (mc.f_91066_.f_92085_.m_90857_()) forward += 1.0F; // Forward
            if (mc.f_91066_.f_92087_.m_90857_()) forward -= 1.0F;  // Back
            // Left is positive and right negative, the sign convention the server-side movement
            // packet receives.
            if (mc.f_91066_.f_92086_.m_90857_()) strafe += 1.0F;  // Left
            if (mc.f_91066_.f_92088_.m_90857_()) strafe -= 1.0F;  // Right

            // The player's own rotation is sent, because mouse look still turns the hidden player
            // while the camera follows the mob.
            float yRot = player.m_146908_();
            float xRot = player.m_146909_();

            NetworkHandler.CHANNEL.sendToServer(new MovementInputPacket(
                forward, strafe, jumping, sprinting, sneaking, yRot, xRot));
        }
    }

    private void releasePossessionClient(Minecraft mc, LocalPlayer player, String message) {
        // Clears local state only; callers send the server packet themselves.
        PossessionManager.unmarkPossessed(possessedEntityId);
        isPossessing = false;
        possessedEntityId = -1;
        mc.m_91118_(player);
        player.m_5661_(Component.m_237113_(message), true);
    }

    /**
     * Force the camera angles to the LocalPlayer's rotation while possessing.
     */
    @SubscribeEvent
    public void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!isPossessing) return;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Always use the player's view angles
        event.setYaw(mc.f_91074_.m_146908_());
        event.setPitch(mc.f_91074_.m_146909_());
    }

    /**
     * Render the possession HUD overlay.
     */
    @SubscribeEvent
    public void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!isPossessing) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        Entity possessedEntity = mc.f_91073_.m_6815_(possessedEntityId);
        if (possessedEntity == null) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Mob name display
        String mobName = "\u00a7b\u00a7l" + possessedEntity.m_6095_().m_20676_().getString();
        guiGraphics.m_280137_(mc.f_91062_, mobName, screenWidth / 2, 5, 0xFFFFFF);

        // Mode indicator
        String mode = isActiveControl ? "\u00a7a[Active Control]" : "\u00a7e[Passive Spectating]";
        guiGraphics.m_280137_(mc.f_91062_, mode, screenWidth / 2, 17, 0xFFFFFF);

        // Ability description for mobs
        if (possessedEntity instanceof Mob mob) {
            String ability = MobAbilities.getAbilityDescription(mob.m_6095_());
            guiGraphics.m_280137_(mc.f_91062_, ability, screenWidth / 2, screenHeight - 55, 0xFFFFFF);
        }

        // Key hints
        guiGraphics.m_280137_(mc.f_91062_,
            "\u00a77[R] Mode  [X] Release  [G] Ability  [C] Sit/Mount",
            screenWidth / 2, screenHeight - 43, 0xAAAAAA);

        // Health bar
        if (possessedEntity instanceof LivingEntity living) {
            // Fraction of max health, 0 to 1; e.g. 10 of 20 gives 0.5, a 50-pixel fill.
            float healthPercent = living.m_21223_() / living.m_21233_();
            int barWidth = 100;
            int barHeight = 5;
            int barX = screenWidth / 2 - barWidth / 2;
            int barY = 30;

            // Background
            guiGraphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF333333);

            // Health fill
            int healthColor = healthPercent > 0.5 ? 0xFF00FF00 : (healthPercent > 0.25 ? 0xFFFFFF00 : 0xFFFF0000);
            guiGraphics.m_280509_(barX, barY, barX + (int)(barWidth * healthPercent), barY + barHeight, healthColor);
        }
    }
}
