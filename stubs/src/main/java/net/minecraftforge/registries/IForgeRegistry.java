// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    boolean containsKey(ResourceLocation key);

    /** The value, or the registry's default (air) when absent. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);
}
