// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The game's own items that the host knows. */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air");
    /** PAPER */
    public static final Item f_42516_ = register("paper");

    static {
        for (String id : new String[]{"coal", "iron_ingot", "copper_ingot", "lapis_lazuli", "gold_ingot", "diamond", "netherite_ingot"}) {
            register(id);
        }
    }

    private static Item register(String path) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.put(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
