package com.zaltatia.cityeconomy.integration;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.config.EconomyConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Access to the ticket mod's IC card: the card is whatever item EconomyConfig.IC_CARD_ITEM_ID
 * names, and its balance is the int stored under EconomyConfig.IC_BALANCE_NBT_KEY.
 */
public class IcCardHelper {

    /** Null until resolve() finds the configured item; charging is unavailable while null. */
    private static Item cardItem = null;

    /**
     * Looks the configured id up in the item registry. Called at server start and after
     * /eco admin synccurrency, so a changed config takes effect there.
     */
    public static void resolve() {
        String id = itemId();
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        // AIR is what an absent id resolves to, so it never counts as a card.
        Item item = rl != null && ForgeRegistries.ITEMS.containsKey(rl)
                ? ForgeRegistries.ITEMS.getValue(rl) : null;
        cardItem = item != Items.f_41852_ ? item : null;
        if (cardItem != null) {
            CityEconomyMod.LOGGER.info("[cityeconomy] IC card item '{}' found; ATM card charging enabled", id);
        } else {
            CityEconomyMod.LOGGER.info("[cityeconomy] IC card item '{}' is not registered; ATM card charging disabled", id);
        }
    }

    public static boolean available() {
        return cardItem != null;
    }

    /** The configured id as text, "" if unset. S2COpenAtmScreen writes it, so it is never null. */
    public static String itemId() {
        String id = EconomyConfig.IC_CARD_ITEM_ID.get();
        return id == null ? "" : id;
    }

    /**
     * The card the player would charge: main hand, then off hand, then the first one in the main
     * inventory (the same order AtmScreen.clientIcBalance shows). ItemStack.f_41583_ if none.
     */
    public static ItemStack findCard(Player player) {
        if (cardItem == null) return ItemStack.f_41583_;
        if (player.m_21205_().m_150930_(cardItem)) return player.m_21205_();
        if (player.m_21206_().m_150930_(cardItem)) return player.m_21206_();
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(cardItem)) return stack;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Adds {@code amount} to the card's balance unless the result would pass
     * EconomyConfig.IC_MAX_BALANCE. Returns whether the card was charged; a refused charge leaves
     * the card untouched.
     */
    public static boolean tryCharge(ItemStack card, long amount) {
        if (card.m_41619_() || amount <= 0) return false;
        String key = EconomyConfig.IC_BALANCE_NBT_KEY.get();
        // The sum is taken in long, so a card near Integer.MAX_VALUE cannot wrap. The cap is at
        // most Integer.MAX_VALUE, so an accepted sum always fits the int tag.
        CompoundTag tag = card.m_41784_();
        long updated = tag.m_128451_(key) + amount;
        if (updated > EconomyConfig.IC_MAX_BALANCE.get()) return false;
        tag.m_128405_(key, (int) updated);
        return true;
    }
}
