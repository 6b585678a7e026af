// Stand-in for Minecraft's Options, not the game: the vanilla key mappings the mod reads, and every bound mapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92085_ = key("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping f_92087_ = key("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping f_92086_ = key("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping f_92088_ = key("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping f_92089_ = key("key.jump", GLFW.GLFW_KEY_SPACE);
    public final KeyMapping f_92090_ = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping f_92091_ = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);
    public final KeyMapping f_92095_ = new KeyMapping("key.use", KeyConflictContext.IN_GAME,
        InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /**
     * This is a growable list of eight, whereas real Options keeps every mapping, far more vanilla
     * keys than these, in an array.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(
        f_92085_, f_92087_, f_92086_, f_92088_, f_92089_, f_92090_, f_92091_, f_92095_));

    private static KeyMapping key(String name, int key) {
        return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, key, "key.categories.movement");
    }
}
