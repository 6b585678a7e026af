// Stand-in for Minecraft's PathNavigation, not the game: the stand-in's mobs never path, so stopping has nothing to drop.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void m_26573_() {
    }
}
