// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current = new FMLJavaModLoadingContext();

    private final IEventBus modBus = IEventBus.create();

    public static FMLJavaModLoadingContext get() { return current; }

    /** A fresh context (and mod bus) for the next mod construction. */
    public static void reset() { current = new FMLJavaModLoadingContext(); }

    public IEventBus getModEventBus() { return modBus; }
}
