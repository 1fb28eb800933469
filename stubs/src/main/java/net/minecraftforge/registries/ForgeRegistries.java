// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.BLOCK, () -> Block.AIR);
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM, () -> Items.f_41852_);
    /** The creative tabs (a vanilla registry in the game; kept with the others here). */
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_, () -> null);

    static {
        BLOCKS.put(new net.minecraft.resources.ResourceLocation("minecraft", "air"), Block.AIR);
    }
}
