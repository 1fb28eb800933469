package com.zaltatia.cityeconomy.economy;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.config.EconomyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The physical-money half of the economy: maps coin/note items to values, computes greedy
 * pay-out breakdowns, and moves items in and out of player inventories.
 */
public class CurrencyService {

    /**
     * The map is only ever replaced whole, in reload or clear, never changed in place. An empty
     * map means no currency is loaded.
     */
    private static Map<Item, Long> denominations = new LinkedHashMap<>();
    private static String source = "(not loaded)";

    /**
     * Load the item→value mapping, from the ticket mod's data if enabled and readable, otherwise
     * from the config fallback.
     *
     * @return human-readable description of where the mapping came from.
     */
    public static String reload(MinecraftServer server) {
        Map<Item, Long> mapping = null;
        // Ticket-mod data wins only when sync is enabled and the read returns non-null. Every
        // other case uses the config fallback.
        if (EconomyConfig.SYNC_FROM_TICKET_MOD.get()) {
            CurrencyDatReader.Result result = CurrencyDatReader.read(server);
            if (result != null) {
                mapping = result.denominations();
                source = "ticket mod (" + result.mode() + ", " + mapping.size() + " denominations)";
            }
        }
        if (mapping == null) {
            // The fallback can itself be empty, which leaves isLoaded() false.
            mapping = parseFallback();
            source = "config fallback (" + mapping.size() + " denominations)";
        }
        denominations = mapping;
        CityEconomyMod.LOGGER.info("[cityeconomy] Currency mapping loaded from {}", source);
        return source;
    }

    /** Clear the mapping. */
    public static void clear() {
        denominations = new LinkedHashMap<>();
        source = "(not loaded)";
    }

    private static Map<Item, Long> parseFallback() {
        Map<Item, Long> out = new LinkedHashMap<>();
        for (String entry : EconomyConfig.FALLBACK_DENOMINATIONS.get()) {
            // Entries have the form "namespace:item=value". eq <= 0 drops entries with no '=' or
            // with an empty id.
            int eq = entry.indexOf('=');
            if (eq <= 0) continue;
            String id = entry.substring(0, eq).trim();
            String valueStr = entry.substring(eq + 1).trim();
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            if (rl == null || !ForgeRegistries.ITEMS.containsKey(rl)) {
                CityEconomyMod.LOGGER.warn("[cityeconomy] Fallback denomination item '{}' is not registered; skipping", id);
                continue;
            }
            try {
                long value = Long.parseLong(valueStr);
                // Zero and negative values are dropped, and a repeated item keeps its first value.
                if (value > 0) out.putIfAbsent(ForgeRegistries.ITEMS.getValue(rl), value);
            } catch (NumberFormatException e) {
                CityEconomyMod.LOGGER.warn("[cityeconomy] Bad fallback denomination value '{}'; skipping", entry);
            }
        }
        return out;
    }

    public static String getSource() { return source; }
    public static boolean isLoaded() { return !denominations.isEmpty(); }
    public static Long getValue(Item item) { return denominations.get(item); }

    /** Denominations sorted by value ascending (largest last). */
    public static List<Map.Entry<Item, Long>> ascending() {
        List<Map.Entry<Item, Long>> out = new ArrayList<>(denominations.entrySet());
        // List.sort is stable, so equal values keep map order here and come out reversed in
        // descending().
        out.sort(Comparator.comparingLong(Map.Entry::getValue));
        return out;
    }

    /** Denominations sorted by value descending (largest first) — used for greedy break-downs. */
    public static List<Map.Entry<Item, Long>> descending() {
        List<Map.Entry<Item, Long>> out = ascending();
        Collections.reverse(out);
        return out;
    }

    /** Total count of a specific item across the player's main + offhand inventory. */
    public static int countItem(Player player, Item item) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    /** Remove up to {@code count} of a specific item from the player's inventory. Returns how many were removed. */
    public static int removeItems(Player player, Item item, int count) {
        int removed = 0;
        Inventory inv = player.m_150109_();
        // The main inventory is drained before the offhand, and each pass only asks for the count
        // still missing. A count of zero or less removes nothing.
        removed += removeFromList(inv.f_35974_, item, count - removed);
        removed += removeFromList(inv.f_35976_, item, count - removed);
        inv.m_6596_();
        return removed;
    }

    private static int removeFromList(List<ItemStack> slots, Item item, int remaining) {
        int removed = 0;
        for (int i = 0; i < slots.size() && remaining - removed > 0; i++) {
            ItemStack stack = slots.get(i);
            if (stack.m_150930_(item)) {
                int take = Math.min(stack.m_41613_(), remaining - removed);
                stack.m_41774_(take);
                removed += take;
                if (stack.m_41619_()) slots.set(i, ItemStack.f_41583_);
            }
        }
        return removed;
    }

    /**
     * Calculate a greedy break-down of {@code amount} into denominations, largest first.
     * Returns null if the denominations can't break down the amount exactly (e.g. the mapping
     * has no 1-value denomination and the amount is not a multiple of the smallest value).
     */
    public static LinkedHashMap<Item, Integer> greedyBreakdown(long amount) {
        LinkedHashMap<Item, Integer> out = new LinkedHashMap<>();
        // With the jpy values, 1660 becomes 1000×1, 100×6, 50×1 and 10×1, leaving 0. Greedy can
        // miss an exact mix: with values 3 and 4, an amount of 6 takes one 4, leaves 2 and returns
        // null. An amount of 0 gives an empty map, and a negative amount gives null.
        long remaining = amount;
        for (Map.Entry<Item, Long> entry : descending()) {
            long value = entry.getValue();
            long count = remaining / value;
            if (count > 0) {
                if (count > Integer.MAX_VALUE) return null; // Absurd amount; refuse rather than overflow.
                out.put(entry.getKey(), (int) count);
                remaining -= count * value;
            }
        }
        return remaining == 0 ? out : null;
    }

    /** Number of completely free main-inventory slots (armor/offhand excluded). */
    public static int freeSlots(Player player) {
        int free = 0;
        // Only the main inventory is counted, so offhand and armor slots never add to the total.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41619_()) free++;
        }
        return free;
    }

    /**
     * Slots a break-down would occupy, counting each denomination stack at its real max stack
     * size, so `amount` items are NOT `amount` slots.
     */
    public static long slotsNeeded(Map<Item, Integer> breakdown) {
        long slots = 0;
        for (Map.Entry<Item, Integer> entry : breakdown.entrySet()) {
            long maxStack = new ItemStack(entry.getKey()).m_41741_();
            // Ceiling division in long arithmetic: 130 items with a max stack of 64 need 3 slots.
            slots += (entry.getValue() + maxStack - 1) / maxStack;
        }
        return slots;
    }

    /** Give a breakdown to the player: into inventory slots if possible, drop the rest as entities. */
    public static void giveItems(Player player, Map<Item, Integer> breakdown) {
        for (Map.Entry<Item, Integer> entry : breakdown.entrySet()) {
            int remaining = entry.getValue();
            int maxStack = new ItemStack(entry.getKey()).m_41741_();
            while (remaining > 0) {
                // Each insert attempt is one stack of at most the item's max size. For example,
                // 130 items at 64 give stacks of 64, 64 and 2.
                int take = Math.min(remaining, maxStack);
                ItemStack stack = new ItemStack(entry.getKey(), take);
                if (!player.m_150109_().m_36054_(stack)) {
                    // No free slot (edge case): drop the leftover at the player's feet.
                    player.m_36176_(stack, false);
                }
                remaining -= take;
            }
        }
    }
}
