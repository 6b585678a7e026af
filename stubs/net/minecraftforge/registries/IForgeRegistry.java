// Stand-in for Forge's registries, not Forge: entries by ResourceLocation.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {

    void register(ResourceLocation key, V value);

    /** The entry under key, or null when there is none. */
    V getValue(ResourceLocation key);
}
