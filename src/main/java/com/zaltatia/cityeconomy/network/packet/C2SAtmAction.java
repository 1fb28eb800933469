/*
 * Handles an ATM request sent by the client. The handler checks the sender and the ATM's distance
 * through NetworkHandler.nearAtm, then dispatches on the action byte to one of five operations.
 * These read and change the bank balance through BankService and the inventory through
 * CurrencyService or IcCardHelper. Every path that gets past the sender checks ends in respond,
 * which reads the balance after the operation and sends it with a message key in an S2CAtmResult.
 * encode and decode must keep the same field order: position, action byte, argument string,
 * amount.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.economy.BankService;
import com.zaltatia.cityeconomy.economy.CurrencyService;
import com.zaltatia.cityeconomy.integration.IcCardHelper;
import com.zaltatia.cityeconomy.jobs.EmploymentService;
import com.zaltatia.cityeconomy.network.NetworkHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * ATM operation request. The <em>server</em> recomputes every result from the real
 * bank balance and inventory; the client's claimed quantity is treated purely as an
 * intent (for {@code DEPOSIT} it is clamped to what the player actually carries).
 */
public class C2SAtmAction {

    /**
     * Wire values of the action byte; handle switches on them, and any other value is answered
     * with invalid_amount.
     */
    public static final byte DEPOSIT     = 0;
    public static final byte DEPOSIT_ALL = 1;
    public static final byte WITHDRAW    = 2;
    public static final byte CHARGE_IC   = 3;
    public static final byte TRANSFER    = 4;

    public final BlockPos pos;
    public final byte action;
    /** Denomination item id (DEPOSIT) or target player name (TRANSFER). */
    public final String arg;
    /**
     * Item count for DEPOSIT, or currency amount for WITHDRAW, CHARGE_IC and TRANSFER; DEPOSIT_ALL
     * ignores it. Each operation rejects zero or negative values itself.
     */
    public final long amount;

    public C2SAtmAction(BlockPos pos, byte action, String arg, long amount) {
        this.pos = pos; this.action = action; this.arg = arg; this.amount = amount;
    }

    public static void encode(C2SAtmAction m, FriendlyByteBuf buf) {
        buf.m_130064_(m.pos);
        buf.writeByte(m.action);
        buf.m_130070_(m.arg);
        buf.writeLong(m.amount);
    }

    public static C2SAtmAction decode(FriendlyByteBuf buf) {
        return new C2SAtmAction(buf.m_130135_(), buf.readByte(), buf.m_130277_(), buf.readLong());
    }

    /**
     * Runs on the main thread, since the packet is registered with consumerMainThread. A null
     * sender or server ends silently with no reply; every later exit goes through respond, so the
     * client then always gets a result.
     */
    public static void handle(C2SAtmAction msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p == null) return;
        MinecraftServer server = p.m_20194_();
        if (server == null) return;

        // Proximity gate (client can lie about pos; this is the real check).
        if (!NetworkHandler.nearAtm(p, msg.pos)) {
            respond(p, false, "err.cityeconomy.too_far");
            return;
        }

        switch (msg.action) {
            case DEPOSIT     -> deposit(server, p, msg);
            case DEPOSIT_ALL -> depositAll(server, p);
            case WITHDRAW    -> withdraw(server, p, msg.amount);
            case CHARGE_IC   -> chargeIcCard(server, p, msg.amount);
            case TRANSFER    -> transfer(server, p, msg.arg, msg.amount);
            default          -> respond(p, false, "err.cityeconomy.invalid_amount");
        }
    }

    /* ---- operations ---- */

    private static void deposit(MinecraftServer server, ServerPlayer p, C2SAtmAction msg) {
        // arg is parsed as an item id. An unparsable id, an item missing from the registry or one
        // without a currency value all end as invalid_amount, as does an amount above
        // Integer.MAX_VALUE, which could not be cast to an item count.
        ResourceLocation rl = ResourceLocation.m_135820_(msg.arg);
        Item item = rl != null && ForgeRegistries.ITEMS.containsKey(rl)
                ? ForgeRegistries.ITEMS.getValue(rl) : null;
        Long value = item != null ? CurrencyService.getValue(item) : null;
        if (value == null || msg.amount <= 0 || msg.amount > Integer.MAX_VALUE) {
            respond(p, false, "err.cityeconomy.invalid_amount");
            return;
        }
        // Server-recomputed truth: only take what is actually in the inventory,
        // and only credit what was actually removed.
        int available = CurrencyService.countItem(p, item);
        // Clamping example: asking for 10 notes while carrying 4 gives toRemove 4, and at a value
        // of 100 each, 400 is credited.
        int toRemove = (int) Math.min(msg.amount, available);
        if (toRemove <= 0) {
            respond(p, false, "err.cityeconomy.no_items");
            return;
        }
        int removed = CurrencyService.removeItems(p, item, toRemove);
        // Credit uses the count removeItems reports rather than toRemove, so a partial removal
        // pays only for what left the inventory.
        long credited = saturatedMultiply(removed, value);
        BankService.give(server, p.m_20148_(), credited);
        respond(p, true, "msg.cityeconomy.deposit_ok", String.format("%,d", credited));
    }

    /**
     * Sweeps each denomination in the order CurrencyService.ascending yields, removing every
     * carried unit of it and adding its worth to a total; the bank is credited once, at the end.
     */
    private static void depositAll(MinecraftServer server, ServerPlayer p) {
        long credited = 0;
        for (Map.Entry<Item, Long> e : CurrencyService.ascending()) {
            int count = CurrencyService.countItem(p, e.getKey());
            if (count > 0) {
                int removed = CurrencyService.removeItems(p, e.getKey(), count);
                credited = saturatedAdd(credited, saturatedMultiply(removed, e.getValue()));
            }
        }
        // A zero total means nothing was removed, so no bank write happens.
        if (credited <= 0) {
            respond(p, false, "err.cityeconomy.no_items");
            return;
        }
        BankService.give(server, p.m_20148_(), credited);
        respond(p, true, "msg.cityeconomy.deposit_ok", String.format("%,d", credited));
    }

    /**
     * Every check runs before any state changes: positive amount, enough balance, a loaded
     * currency table, a representable breakdown and enough free slots. Only then is the balance
     * taken, so a refusal leaves both balance and inventory untouched.
     */
    private static void withdraw(MinecraftServer server, ServerPlayer p, long amount) {
        if (amount <= 0) { respond(p, false, "err.cityeconomy.invalid_amount"); return; }

        long balance = BankService.getBalance(server, p.m_20148_());
        if (balance < amount) {
            respond(p, false, "err.cityeconomy.insufficient_funds");
            return;
        }
        if (!CurrencyService.isLoaded()) {
            respond(p, false, "err.cityeconomy.cannot_represent");
            return;
        }
        // A null breakdown means the amount cannot be split into the known denominations.
        LinkedHashMap<Item, Integer> breakdown = CurrencyService.greedyBreakdown(amount);
        if (breakdown == null) {
            respond(p, false, "err.cityeconomy.cannot_represent");
            return;
        }
        if (CurrencyService.slotsNeeded(breakdown) > CurrencyService.freeSlots(p)) {
            respond(p, false, "err.cityeconomy.no_space");
            return;
        }

        // Debit first, then give the items.
        if (!BankService.take(server, p.m_20148_(), amount)) {
            respond(p, false, "err.cityeconomy.insufficient_funds");
            return;
        }
        CurrencyService.giveItems(p, breakdown);
        respond(p, true, "msg.cityeconomy.withdraw_ok", String.format("%,d", amount));
    }

    /**
     * Checks run in order: the IC integration must be available, the amount positive, a card found
     * and the balance sufficient before tryCharge. The bank is debited only after the card accepts
     * the charge, and a refused charge is reported as charge_limit.
     */
    private static void chargeIcCard(MinecraftServer server, ServerPlayer p, long amount) {
        if (!IcCardHelper.available()) {
            respond(p, false, "err.cityeconomy.no_ic_mod");
            return;
        }
        if (amount <= 0) { respond(p, false, "err.cityeconomy.invalid_amount"); return; }

        ItemStack card = IcCardHelper.findCard(p);
        if (card.m_41619_()) {
            respond(p, false, "err.cityeconomy.no_ic_card");
            return;
        }
        long balance = BankService.getBalance(server, p.m_20148_());
        if (balance < amount) {
            respond(p, false, "err.cityeconomy.insufficient_funds");
            return;
        }
        if (!IcCardHelper.tryCharge(card, amount)) {
            respond(p, false, "err.cityeconomy.charge_limit");
            return;
        }
        BankService.take(server, p.m_20148_(), amount);
        respond(p, true, "msg.cityeconomy.charge_ok", String.format("%,d", amount));
    }

    private static void transfer(MinecraftServer server, ServerPlayer p, String targetName, long amount) {
        if (amount <= 0) { respond(p, false, "err.cityeconomy.invalid_amount"); return; }

        // The target is looked up by name; an unknown name is echoed back trimmed, or as an empty
        // string when it is null.
        BankService.ResolvedPlayer target = BankService.resolvePlayer(server, targetName);
        if (target == null) {
            respond(p, false, "err.cityeconomy.player_not_found", targetName == null ? "" : targetName.trim());
            return;
        }
        // A transfer to oneself is refused before any balance is touched.
        if (target.uuid().equals(p.m_20148_())) {
            respond(p, false, "err.cityeconomy.self_transfer");
            return;
        }
        // A false result from BankService.transfer is reported as insufficient_funds. Only on
        // success is the recipient notified through EmploymentService.notifyPlayer, with the
        // sender's name and the formatted amount.
        if (!BankService.transfer(server, p.m_20148_(), target.uuid(), amount)) {
            respond(p, false, "err.cityeconomy.insufficient_funds");
            return;
        }
        EmploymentService.notifyPlayer(server, target.uuid(), "msg.cityeconomy.transfer_received",
                p.m_36316_().getName(), String.format("%,d", amount));
        respond(p, true, "msg.cityeconomy.transfer_ok", target.name(), String.format("%,d", amount));
    }

    /* ---- helpers ---- */

    /** Sends a fresh balance snapshot + localized result back to the client. */
    private static void respond(ServerPlayer p, boolean ok, String key, String... args) {
        // The balance is read at reply time, so the client sees the value after the operation, or
        // the unchanged value after a refusal.
        long balance = BankService.getBalance(p.m_20194_(), p.m_20148_());
        NetworkHandler.sendTo(p, new S2CAtmResult(balance, ok, key, List.<String>of(args)));
    }

    /**
     * Overflow returns Long.MAX_VALUE instead of wrapping; for example, 2^62 units worth 4 each
     * exceed the long range and credit Long.MAX_VALUE.
     */
    private static long saturatedMultiply(long a, long b) {
        try {
            return Math.multiplyExact(a, b);
        } catch (ArithmeticException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Keeps depositAll's running total from wrapping: once the sum would pass the long range, it
     * stays at Long.MAX_VALUE.
     */
    private static long saturatedAdd(long a, long b) {
        try {
            return Math.addExact(a, b);
        } catch (ArithmeticException e) {
            return Long.MAX_VALUE;
        }
    }
}
