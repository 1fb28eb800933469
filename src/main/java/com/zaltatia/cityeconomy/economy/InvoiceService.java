/*
 * Bills between accounts live in the saved data from the moment create accepts them until pay,
 * deny or cancel removes them; only pay moves money. The per-issuer cooldown timestamps are kept
 * only in this class's static map, apart from the saved data. Each action loads the invoice by id
 * and checks whether the acting player is its recipient (pay, deny) or its issuer (cancel) before
 * changing anything, then notifies the other party.
 */
package com.zaltatia.cityeconomy.economy;

import com.zaltatia.cityeconomy.data.EconomySavedData;
import com.zaltatia.cityeconomy.jobs.EmploymentService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Account-to-account bills. Issuance is gated: at most one per 3 seconds per issuer, at most
 * {@link #MAX_OUTSTANDING} open per issuer. Creation never touches balances — payment goes
 * through {@link BankService#transfer}.
 */
public class InvoiceService {

    /**
     * Checked against the issuer's open invoices in the saved data, so with 10 still open an
     * eleventh is refused until one is paid, denied or cancelled.
     */
    private static final int MAX_OUTSTANDING = 10;
    private static final int MAX_MEMO_LENGTH = 60;
    private static final long CREATE_COOLDOWN_MS = 3000;

    /**
     * Issuer UUID to the wall-clock millisecond of their latest create attempt; entries are only
     * dropped by clearCooldowns.
     */
    private static final Map<UUID, Long> lastCreate = new HashMap<>();

    /** Outcome of an invoice action and the message to show. */
    public record Result(boolean ok, Component message) {}

    /** Forget all issuance timestamps. */
    public static void clearCooldowns() {
        lastCreate.clear();
    }

    /**
     * Issue an invoice from {@code issuer} to a known target account.
     * @param amount must be positive.
     */
    public static Result create(MinecraftServer server, ServerPlayer issuer,
                                BankService.ResolvedPlayer target, long amount, String memo) {
        long now = System.currentTimeMillis();
        // The timestamp is stored before any check, so refused attempts also restart the window: a
        // create at 0 ms, a retry at 2000 ms (refused) and another at 4000 ms is also refused,
        // since it is only 2000 ms after the retry.
        Long last = lastCreate.put(issuer.m_20148_(), now);
        // Strictly less than: with last at 10000, a call at 12999 is refused and one at 13000
        // passes.
        if (last != null && now - last < CREATE_COOLDOWN_MS) {
            return new Result(false, Component.m_237115_("err.cityeconomy.too_fast"));
        }
        if (target.uuid().equals(issuer.m_20148_())) {
            return new Result(false, Component.m_237115_("err.cityeconomy.invoice_self"));
        }
        if (amount <= 0) {
            return new Result(false, Component.m_237115_("err.cityeconomy.invalid_amount"));
        }
        EconomySavedData data = EconomySavedData.get(server);
        if (data.invoicesFrom(issuer.m_20148_()).size() >= MAX_OUTSTANDING) {
            return new Result(false, Component.m_237110_("err.cityeconomy.invoice_limit", MAX_OUTSTANDING));
        }

        String cleanMemo = memo == null ? "" : memo.trim();
        // Trimming happens before truncation, so a 75-character memo keeps its first 60 characters
        // after surrounding spaces are removed.
        if (cleanMemo.length() > MAX_MEMO_LENGTH) cleanMemo = cleanMemo.substring(0, MAX_MEMO_LENGTH);

        // The next id is taken only after every check has passed, so refused attempts consume no
        // id.
        EconomySavedData.Invoice invoice = new EconomySavedData.Invoice(
                data.takeNextInvoiceId(), issuer.m_20148_(), issuer.m_36316_().getName(),
                target.uuid(), target.name(), amount, cleanMemo, now);
        data.putInvoice(invoice);

        ServerPlayer recipient = server.m_6846_().m_11259_(target.uuid());
        // Only a recipient online right now sees the chat line; the invoice is stored either way.
        if (recipient != null) recipient.m_213846_(receivedLine(invoice));

        // %,d uses the default locale's grouping, so 1234567 is shown as 1,234,567 there.
        return new Result(true, Component.m_237110_("msg.cityeconomy.invoice_sent",
                target.name(), String.format("%,d", amount), invoice.id()));
    }

    /** The invoice-received chat line with Pay and Deny buttons. */
    public static Component receivedLine(EconomySavedData.Invoice invoice) {
        MutableComponent line = Component.m_237110_("msg.cityeconomy.invoice_received",
                invoice.fromName(), String.format("%,d", invoice.amount()), invoice.id());
        // create stores a blank memo as the empty string, which leaves the gray memo part out.
        if (!invoice.memo().isEmpty()) {
            line.m_130946_(" ").m_7220_(Component.m_237110_("msg.cityeconomy.invoice_memo",
                    invoice.memo()).m_130940_(ChatFormatting.GRAY));
        }
        line.m_130946_(" ").m_7220_(button("chat.cityeconomy.pay_button", ChatFormatting.GREEN,
                "/invoice pay " + invoice.id()));
        line.m_130946_(" ").m_7220_(button("chat.cityeconomy.deny_button", ChatFormatting.RED,
                "/invoice deny " + invoice.id()));
        return line;
    }

    /**
     * Clicking runs the command as the viewing player; hovering shows the command text.
     */
    private static Component button(String key, ChatFormatting color, String command) {
        return Component.m_237115_(key).m_130938_(style -> style
                .m_131140_(color)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(command))));
    }

    /** Recipient pays invoice #id: money moves from recipient to issuer. */
    public static Result pay(MinecraftServer server, ServerPlayer payer, int invoiceId) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Invoice invoice = data.getInvoice(invoiceId);
        if (invoice == null) {
            return new Result(false, Component.m_237110_("err.cityeconomy.invoice_not_found", invoiceId));
        }
        // Only the recipient may pay; the issuer gets the not-yours error.
        if (!invoice.to().equals(payer.m_20148_())) {
            return new Result(false, Component.m_237115_("err.cityeconomy.invoice_not_yours"));
        }
        // transfer also returns false for a non-positive amount or a payer who is the issuer; each
        // of these is reported as insufficient funds, and the invoice stays open.
        if (!BankService.transfer(server, payer.m_20148_(), invoice.from(), invoice.amount())) {
            return new Result(false, Component.m_237115_("err.cityeconomy.insufficient_funds"));
        }
        // Removal happens only after the money has moved, so a failed payment leaves the bill
        // payable later.
        data.removeInvoice(invoiceId);
        EmploymentService.notifyPlayer(server, invoice.from(), "msg.cityeconomy.invoice_paid_from",
                payer.m_36316_().getName(), String.valueOf(invoiceId), String.format("%,d", invoice.amount()));
        return new Result(true, Component.m_237110_("msg.cityeconomy.invoice_paid_to",
                String.valueOf(invoiceId), String.format("%,d", invoice.amount())));
    }

    /** Recipient denies an invoice. */
    public static Result deny(MinecraftServer server, ServerPlayer recipient, int invoiceId) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Invoice invoice = data.getInvoice(invoiceId);
        if (invoice == null) {
            return new Result(false, Component.m_237110_("err.cityeconomy.invoice_not_found", invoiceId));
        }
        if (!invoice.to().equals(recipient.m_20148_())) {
            return new Result(false, Component.m_237115_("err.cityeconomy.invoice_not_yours"));
        }
        // Denial deletes the invoice without touching either balance.
        data.removeInvoice(invoiceId);
        EmploymentService.notifyPlayer(server, invoice.from(), "msg.cityeconomy.invoice_denied_from",
                recipient.m_36316_().getName(), String.valueOf(invoiceId));
        return new Result(true, Component.m_237110_("msg.cityeconomy.invoice_denied_to", String.valueOf(invoiceId)));
    }

    /** Issuer cancels an outstanding invoice. */
    public static Result cancel(MinecraftServer server, ServerPlayer issuer, int invoiceId) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Invoice invoice = data.getInvoice(invoiceId);
        if (invoice == null) {
            return new Result(false, Component.m_237110_("err.cityeconomy.invoice_not_found", invoiceId));
        }
        // Unlike pay and deny, cancel is allowed only for the issuer.
        if (!invoice.from().equals(issuer.m_20148_())) {
            return new Result(false, Component.m_237115_("err.cityeconomy.invoice_not_yours"));
        }
        data.removeInvoice(invoiceId);
        EmploymentService.notifyPlayer(server, invoice.to(), "msg.cityeconomy.invoice_cancelled_notify",
                issuer.m_36316_().getName(), String.valueOf(invoiceId));
        return new Result(true, Component.m_237110_("msg.cityeconomy.invoice_cancelled", String.valueOf(invoiceId)));
    }
}
