// Stand-in for Mojang's InputConstants, not the game: the kinds of input a key mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Unlike Minecraft's Type, this stub has no SCANCODE.
     */
    public enum Type { KEYSYM, MOUSE }
}
