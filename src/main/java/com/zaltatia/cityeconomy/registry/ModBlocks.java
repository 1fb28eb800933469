/*
 * Creates block and item deferred registers under the "cityeconomy" namespace and places the ATM
 * block and its block item in them. Entries only come into being once these registers are attached
 * to an event bus.
 */
package com.zaltatia.cityeconomy.registry;

import com.zaltatia.cityeconomy.block.AtmBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 方块与 BlockItem 注册表。 */
public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "cityeconomy");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "cityeconomy");

    /**
     * The supplier runs when the block registry is populated, not when this class loads, so the
     * block instance is created only then.
     */
    public static final RegistryObject<Block> ATM = BLOCKS.register("atm",
            () -> new AtmBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283818_)
                    .m_60913_(3.5f, 6.0f)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)));

    /**
     * ATM.get() sits inside the supplier, so it is called only when items are registered, after
     * Forge has registered blocks.
     */
    public static final RegistryObject<Item> ATM_ITEM = ITEMS.register("atm",
            () -> new BlockItem(ATM.get(), new Item.Properties()));
}
