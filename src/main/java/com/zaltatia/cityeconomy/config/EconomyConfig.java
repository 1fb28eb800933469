/*
 * Declares the server economy settings as one Forge config spec, built in a single static
 * initializer. Each setting is defined inside a pushed section (currency, iccard, salary, bank),
 * and that section is popped before the next one opens. SPEC is built last from the same builder,
 * so it holds every value declared above it.
 */
package com.zaltatia.cityeconomy.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class EconomyConfig {
    /**
     * Built only after all seven values have been defined, so the spec covers all four sections.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SYNC_FROM_TICKET_MOD;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FALLBACK_DENOMINATIONS;

    public static final ForgeConfigSpec.ConfigValue<String> IC_CARD_ITEM_ID;
    public static final ForgeConfigSpec.ConfigValue<String> IC_BALANCE_NBT_KEY;
    public static final ForgeConfigSpec.IntValue IC_MAX_BALANCE;

    public static final ForgeConfigSpec.BooleanValue SALARY_ENABLED;

    public static final ForgeConfigSpec.LongValue INITIAL_BALANCE;

    static {
        // Every push is matched by a pop before the next push, which nests the keys as
        // currency.syncFromTicketMod, iccard.itemId, salary.enabled and bank.initialBalance.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("currency");
        SYNC_FROM_TICKET_MOD = b
                .comment("If true, read the ore-to-denomination mapping from the MTR Japan Ticket Mod",
                         "world data (mtr_japan_ticket_mod_currency.dat). Falls back to fallbackDenominations",
                         "when the file is missing or unreadable.")
                .define("syncFromTicketMod", true);
        // The validator only checks that an entry is a string containing "=", so
        // "minecraft:coal=abc" still passes. Each default pairs an item id with a whole-number
        // value, for example gold_ingot worth 1000.
        FALLBACK_DENOMINATIONS = b
                .comment("Denomination mapping used when the ticket mod data is unavailable.",
                         "Format: \"itemId=value\"")
                .defineList("fallbackDenominations",
                        List.of(
                                "minecraft:coal=1",
                                "minecraft:iron_ingot=10",
                                "minecraft:copper_ingot=50",
                                "minecraft:lapis_lazuli=100",
                                "minecraft:gold_ingot=1000",
                                "minecraft:diamond=5000",
                                "minecraft:netherite_ingot=10000"),
                        o -> o instanceof String && ((String) o).contains("="));
        b.pop();

        b.push("iccard");
        IC_CARD_ITEM_ID = b
                .comment("Item id of the IC card provided by the MTR Japan Ticket Mod.",
                         "For testing without the ticket mod, this can be changed to e.g. \"minecraft:paper\".")
                .define("itemId", "mtr_japan_ticket_mod:ic_card");
        IC_BALANCE_NBT_KEY = b
                .comment("NBT key (int) the ticket mod stores the IC card balance under.")
                .define("balanceNbtKey", "balance");
        // The lower bound of 1 keeps the cap positive. The upper bound is the largest int, which
        // matches the int-typed balance that balanceNbtKey describes.
        IC_MAX_BALANCE = b
                .comment("Maximum IC card balance allowed when charging via the ATM.")
                .defineInRange("maxBalance", 2_000_000, 1, Integer.MAX_VALUE);
        b.pop();

        b.push("salary");
        SALARY_ENABLED = b
                .comment("If false, no salaries are paid.")
                .define("enabled", true);
        b.pop();

        b.push("bank");
        // The range starts at 0, so the spec rejects a negative starting balance.
        INITIAL_BALANCE = b
                .comment("Balance a player's bank account starts with.")
                .defineInRange("initialBalance", 0L, 0L, 2305843009213693951L);
        b.pop();

        SPEC = b.build();
    }
}
