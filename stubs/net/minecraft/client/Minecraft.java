// Stand-in for Minecraft's client, not the game: one client in the server's process, joined as a player,
// with key presses, client ticks, and frames that record the camera, what is drawn and the HUD.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public HitResult f_91077_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    private Entity cameraEntity;

    /** The client's player on the server (null before joining). */
    public ServerPlayer serverPlayer;
    /** What the last frame showed. */
    public float cameraYaw, cameraPitch;
    public boolean playerDrawn, handDrawn;
    public GuiGraphics hud = new GuiGraphics();

    public static Minecraft m_91087_() { return INSTANCE; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }
    public Entity m_91288_() { return cameraEntity; }
    public Window m_91268_() { return window; }

    /** Joins as the player, with no key down and nothing under the crosshair. */
    public void join(ServerPlayer player) {
        f_91066_.keyMappings.forEach(mapping -> {
            mapping.down = false;
            mapping.clicks = 0;
        });
        f_91077_ = null;
        serverPlayer = player;
        f_91074_ = new LocalPlayer(player);
        f_91073_ = new ClientLevel(this);
        cameraEntity = f_91074_;
    }

    /** Presses a key (or mouse button) by its GLFW code: every mapping bound to it is down and gets a click. */
    public void press(int key) {
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.key == key) {
                mapping.down = true;
                mapping.clicks++;
            }
        }
    }

    public void release(int key) {
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.key == key) mapping.down = false;
        }
    }

    /**
     * This only posts the START and END tick events. Minecraft's client tick also updates the
     * level, screens and input.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void frame() {
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
            cameraEntity.m_146908_(), cameraEntity.m_146909_());
        MinecraftForge.EVENT_BUS.post(angles);
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        playerDrawn = !MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(f_91074_));
        handDrawn = !MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
        hud = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(hud));
    }
}
