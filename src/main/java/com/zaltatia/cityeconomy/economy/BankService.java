package com.zaltatia.cityeconomy.economy;

import com.zaltatia.cityeconomy.config.EconomyConfig;
import com.zaltatia.cityeconomy.data.EconomySavedData;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Helpers for moving money between accounts. Balance changes go through here.
 */
public class BankService {

    /** Result of resolving a player name to a known account. */
    public record ResolvedPlayer(UUID uuid, String name) {}

    /**
     * Resolve a name to an account: an online player first, otherwise a known player from the
     * saved data. `null` means the name is blank, too long or unknown.
     */
    public static ResolvedPlayer resolvePlayer(MinecraftServer server, String name) {
        // Null, blank and over-long names resolve to null before any lookup. The 16-character
        // limit applies after trimming, so surrounding spaces don't count.
        if (name == null) return null;
        name = name.trim();
        if (name.isEmpty() || name.length() > 16) return null;
        ServerPlayer online = server.m_6846_().m_11255_(name);
        if (online != null) {
            return new ResolvedPlayer(online.m_20148_(), online.m_36316_().getName());
        }
        EconomySavedData.KnownPlayer known =
                EconomySavedData.get(server).lookupKnownPlayer(name);
        // An unknown name gives null. No account or UUID is created for it.
        return known == null ? null : new ResolvedPlayer(known.uuid(), known.name());
    }

    public static long getBalance(MinecraftServer server, UUID player) {
        EconomySavedData data = EconomySavedData.get(server);
        // An account with no stored balance reads as the configured initial balance.
        return data.getBalance(player, EconomyConfig.INITIAL_BALANCE.get());
    }

    public static void setBalance(MinecraftServer server, UUID player, long balance) {
        EconomySavedData.get(server).setBalance(player, balance);
    }

    /** Add money to an account. Saturates instead of overflowing. */
    public static void give(MinecraftServer server, UUID player, long amount) {
        // Zero and negative amounts are ignored, so give never lowers a balance.
        if (amount <= 0) return;
        long current = getBalance(server, player);
        long updated;
        try {
            updated = Math.addExact(current, amount);
        } catch (ArithmeticException e) {
            // Saturate rather than wrap: Long.MAX_VALUE - 5 plus 10 stores Long.MAX_VALUE, not a
            // negative number.
            updated = Long.MAX_VALUE;
        }
        setBalance(server, player, updated);
    }

    /**
     * Remove money from an account if it can afford it.
     * @return true if the amount was deducted, false if insufficient funds.
     */
    public static boolean take(MinecraftServer server, UUID player, long amount) {
        if (amount <= 0) return false;
        long current = getBalance(server, player);
        // The whole amount must be covered. There is no partial deduction, and a failed take
        // leaves the balance untouched.
        if (current < amount) return false;
        setBalance(server, player, current - amount);
        return true;
    }

    /**
     * Transfer money between two accounts.
     * @return true on success, false if the amount is not positive, the sender had insufficient
     *         funds or source == target.
     */
    public static boolean transfer(MinecraftServer server, UUID from, UUID to, long amount) {
        // Self-transfers are refused up front instead of debiting and crediting the same account.
        if (amount <= 0 || from.equals(to)) return false;
        // The debit comes first, so if it fails neither balance has changed.
        if (!take(server, from, amount)) return false;
        give(server, to, amount);
        return true;
    }
}
