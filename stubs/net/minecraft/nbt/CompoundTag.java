// Stand-in for Minecraft's CompoundTag, not the game: named values an entity saves and loads.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
    public void m_128473_(String key) {
        remove(key);
    }
}
