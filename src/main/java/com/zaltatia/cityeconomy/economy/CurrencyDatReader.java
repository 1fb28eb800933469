package com.zaltatia.cityeconomy.economy;

import com.zaltatia.cityeconomy.CityEconomyMod;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reader for the ticket mod's currency NBT:
 * <pre>
 * {data: {Global: {Mode: "jpy",
 *                  Slots: {jpy: ["item:id", "", ...]}}}}
 * </pre>
 * Only the slots of the ACTIVE mode matter: a slot's index in the list maps positionally to the
 * mode's denomination values, and empty slots are skipped (they carry no value).
 */
public class CurrencyDatReader {

    /**
     * The file is looked up in the world's data directory. A missing file is not an error: every
     * failure here returns null, and callers then use their fallback.
     */
    private static final String DAT_NAME = "mtr_japan_ticket_mod_currency.dat";

    /** Denomination VALUES per mode, ascending. */
    public static final Map<String, int[]> MODE_VALUES = Map.of(
            "jpy",    new int[]{1, 10, 50, 100, 1000, 5000, 10000},
            "single", new int[]{1},
            "eur",    new int[]{1, 5, 10, 20, 50, 100, 200, 500},
            "usd",    new int[]{1, 5, 10, 20, 50, 100});

    public record Result(Map<Item, Long> denominations, String mode) {}

    /** @return denominations for the active mode, or null if the dat is absent/unreadable. */
    public static Result read(MinecraftServer server) {
        try {
            Path path = server.m_129843_(LevelResource.f_78182_)
                    .resolve("data").resolve(DAT_NAME);
            File file = path.toFile();
            if (!file.isFile()) {
                CityEconomyMod.LOGGER.warn(
                        "[cityeconomy] {} not found; using fallback denominations. "
                        + "If the ticket mod is installed, run /eco admin synccurrency once "
                        + "(it saves the world first, which creates this file).", DAT_NAME);
                return null;
            }
            CompoundTag data = NbtIo.m_128937_(file).m_128469_("data");
            CompoundTag global = data.m_128469_("Global");

            String mode = global.m_128461_("Mode");
            // Only modes listed in MODE_VALUES can be read. Any other mode gives null.
            int[] values = MODE_VALUES.get(mode);
            if (values == null) {
                CityEconomyMod.LOGGER.warn("[cityeconomy] Unknown currency mode '{}' in {}", mode, DAT_NAME);
                return null;
            }

            CompoundTag slots = global.m_128469_("Slots");
            ListTag itemIds = slots.m_128437_(mode, 8); // 8 = string tag type
            if (itemIds.isEmpty()) {
                CityEconomyMod.LOGGER.warn("[cityeconomy] No slots for mode '{}' in {}", mode, DAT_NAME);
                return null;
            }

            // LinkedHashMap keeps the slot order.
            Map<Item, Long> out = new LinkedHashMap<>();
            // The loop is bounded by both lengths. Slots past the mode's value list are ignored,
            // and a short slot list leaves the higher values unused. The index is the slot
            // position, not the count of filled slots: for jpy, slots ["a:x", "", "a:y"] give
            // a:x=1 and a:y=50.
            for (int i = 0; i < itemIds.size() && i < values.length; i++) {
                String id = itemIds.m_128778_(i);
                if (id.isEmpty()) continue; // Empty slot: not a denomination.
                ResourceLocation rl = ResourceLocation.m_135820_(id);
                if (rl == null || !ForgeRegistries.ITEMS.containsKey(rl)) {
                    CityEconomyMod.LOGGER.warn("[cityeconomy] Currency slot item '{}' is not registered; skipping", id);
                    continue;
                }
                // putIfAbsent: two filled slots with the same item keep the FIRST (lowest) value.
                out.putIfAbsent(ForgeRegistries.ITEMS.getValue(rl), (long) values[i]);
            }

            // If every slot was empty or unregistered, this counts as no data and the fallback
            // applies.
            if (out.isEmpty()) {
                CityEconomyMod.LOGGER.warn("[cityeconomy] Ticket mod currency data resolved to no usable denominations");
                return null;
            }
            return new Result(out, mode);
        } catch (Exception e) {
            CityEconomyMod.LOGGER.warn("[cityeconomy] Failed to read {}: {}", DAT_NAME, e.toString());
            return null;
        }
    }
}
