// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    private final ResourceKey<? extends Registry<V>> key;
    private final Supplier<V> defaultValue;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    ForgeRegistry(ResourceKey<? extends Registry<V>> key, Supplier<V> defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        ALL.add(this);
    }

    public ResourceKey<? extends Registry<V>> key() { return key; }

    @Override
    public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }

    @Override
    public V getValue(ResourceLocation id) {
        V v = entries.get(id);
        return v != null ? v : defaultValue.get();
    }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : entries.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        // An unregistered value gives null here; Forge gives the registry's default key instead
        // when it has one.
        return null;
    }

    public Map<ResourceLocation, V> entries() { return entries; }

    public void put(ResourceLocation id, V value) { entries.put(id, value); }

    /** Forgets what mods registered; the game's own entries stay. */
    public static void resetAll() {
        for (ForgeRegistry<?> r : ALL) {
            r.entries.keySet().removeIf(id -> !id.getNamespace().equals("minecraft"));
        }
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        for (ForgeRegistry<?> r : ALL) {
            // Keys match by identity, so an equal but separate ResourceKey is not found.
            if (r.key == key) return (ForgeRegistry<V>) r;
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
