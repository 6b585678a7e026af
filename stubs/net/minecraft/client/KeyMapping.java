// Stand-in for Minecraft's KeyMapping, not the game: a key that is down or not, with queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    public final String name;
    public final String category;
    public final int key;
    boolean down;
    int clicks;

    /**
     * The conflict context and input type are ignored, unlike Minecraft's KeyMapping.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
