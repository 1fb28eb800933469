// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(((ForgeRegistry<B>) registry).key(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        // A repeated name is kept as a second entry here, while Forge throws.
        entries.put((RegistryObject<T>) obj, supplier);
        return obj;
    }

    /** Adds a listener that creates and registers the entries when the registry's RegisterEvent fires. */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            // Keys are compared by identity here; Forge uses equals.
            if (event.getRegistryKey() != registryKey) return;
            ForgeRegistry<T> registry = ForgeRegistry.byKey(registryKey);
            entries.forEach((obj, supplier) -> {
                T value = supplier.get();
                obj.value = value;
                registry.put(obj.getId(), value);
            });
        });
    }
}
