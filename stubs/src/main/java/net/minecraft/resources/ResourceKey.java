// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", path));
    }

    /**
     * The game also prints the parent registry name.
     */
    @Override
    public String toString() { return "ResourceKey[" + location + "]"; }
}
