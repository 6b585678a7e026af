// Stand-in for Mojang's Window, not the game: a fixed scaled size for the HUD.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * These sizes are fixed, unlike Minecraft's Window, whose scaled size follows the window and
     * the GUI scale.
     */
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
}
