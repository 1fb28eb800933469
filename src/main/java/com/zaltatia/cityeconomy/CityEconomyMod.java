/*
 * Entry point that the mod loader builds. It attaches the block, item and creative-tab registers
 * to the mod event bus, sets up the network channel, registers the server config spec, and
 * subscribes the static server handlers on the game-wide event bus.
 */
package com.zaltatia.cityeconomy;

import com.zaltatia.cityeconomy.config.EconomyConfig;
import com.zaltatia.cityeconomy.event.ServerEvents;
import com.zaltatia.cityeconomy.network.NetworkHandler;
import com.zaltatia.cityeconomy.registry.ModBlocks;
import com.zaltatia.cityeconomy.registry.ModCreativeTabs;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(CityEconomyMod.MODID)
public class CityEconomyMod {
    public static final String MODID = "cityeconomy";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CityEconomyMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The deferred registers are attached here, during construction, so they are on the mod
        // bus before its registration events fire.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        NetworkHandler.register();

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, EconomyConfig.SPEC);

        MinecraftForge.EVENT_BUS.register(ServerEvents.class);
    }
}
