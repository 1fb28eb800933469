/*
 * Registers a single creative tab named "main" that uses the ATM item as its icon and lists it as
 * its only entry.
 */
package com.zaltatia.cityeconomy.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** 创造模式物品栏。 */
public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "cityeconomy");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.cityeconomy"))
                    .m_257737_(() -> new ItemStack(ModBlocks.ATM_ITEM.get()))
                    .m_257501_((params, output) -> output.m_246326_(ModBlocks.ATM_ITEM.get()))
                    .m_257652_());
}
