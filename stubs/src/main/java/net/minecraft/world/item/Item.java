// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item m_5456_() { return this; }

    public int maxStackSize() { return maxStackSize; }

    /** The name shown for a stack: the mod's items are translated, the game's own get their English name. */
    public Component name() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        if (id == null) return Component.m_237113_("?");
        if (!id.getNamespace().equals("minecraft")) {
            return Component.m_237115_(descriptionPrefix() + "." + id.getNamespace() + "." + id.getPath());
        }
        // The game translates its own items too, by the key item.minecraft.<path>; here the path
        // is title-cased instead, so iron_ingot shows as Iron Ingot.
        StringBuilder sb = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(sb.toString());
    }

    protected String descriptionPrefix() { return "item"; }

    @Override
    public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
    }
}
