/*
 * Client-side ATM panel built from an open-screen packet, whose denomination and IC card item ids
 * are resolved against the item registry, with unregistered ids dropped. Each tab switch or scroll
 * re-runs widget setup, which lays out only the current tab's controls; text typed into the amount
 * and target boxes is mirrored into String fields, so it survives the rebuild and the amount is
 * shared between tabs. Buttons send C2SAtmAction packets carrying the ATM's position, and the
 * server's reply comes back through applyResult, which updates balance and message in place.
 * Rendering draws panel, balance and message around per-tab labels.
 */
package com.zaltatia.cityeconomy.client.screen;

import com.zaltatia.cityeconomy.network.NetworkHandler;
import com.zaltatia.cityeconomy.network.packet.C2SAtmAction;
import com.zaltatia.cityeconomy.network.packet.S2CAtmResult;
import com.zaltatia.cityeconomy.network.packet.S2COpenAtmScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * ATM client screen: tabs for deposit (denomination buttons), withdraw,
 * IC card charging and player-to-player transfers.
 */
public class AtmScreen extends Screen {

    /**
     * Panel size in GUI pixels; left and top are derived from it so the panel is centred.
     */
    private static final int PANEL_W = 270;
    private static final int PANEL_H = 214;

    private static final int COLOR_PANEL = 0xE0101820;
    private static final int COLOR_BORDER = 0xFF6C90A8;
    private static final int COLOR_TEXT = 0xFFFFFF;
    private static final int COLOR_GRAY = 0xA0A0A0;
    private static final int COLOR_OK = 0x55FF55;
    private static final int COLOR_ERR = 0xFF5555;

    /**
     * Tab indices also drive the tab button layout: index i is placed at left + 8 + i * 64, so
     * their order must match the order of tabKeys.
     */
    private static final int TAB_DEPOSIT = 0;
    private static final int TAB_WITHDRAW = 1;
    private static final int TAB_CHARGE = 2;
    private static final int TAB_TRANSFER = 3;

    /**
     * Kept for the ATM position sent with every action, the IC availability flag and the NBT key
     * read from the card.
     */
    private final S2COpenAtmScreen data;
    /** Denominations whose items are registered on the client. */
    private final List<DenomRow> denoms = new ArrayList<>();
    private final Item icItem;

    /**
     * Starts from the packet's balance and is replaced by every server result; it is never
     * computed locally.
     */
    private long balance;
    private int tab = TAB_DEPOSIT;
    /** First visible denomination row when the list is scrolled. */
    private int depositScroll = 0;
    /**
     * Seven rows 18 px apart starting at top + 52 fill up to top + 178, just above the deposit-all
     * button at top + 180 (PANEL_H - 34).
     */
    private static final int DEPOSIT_VISIBLE_ROWS = 7;
    /**
     * An empty component means no message line is visible.
     */
    private Component message = Component.m_237119_();
    private int messageColor = COLOR_TEXT;

    /**
     * Recomputed on every widget setup, so the panel re-centres when the window is resized.
     */
    private int left, top;

    // state persisted across widget re-creation (re-init happens on tab switch)
    private String amountText = "";
    private String targetText = "";

    /**
     * Null whenever the current tab has no amount box; setAmount checks for this.
     */
    private EditBox amountBox;
    private EditBox targetBox;

    /**
     * The value is only shown in the row label; deposits send the item id and a count, never this
     * value.
     */
    private record DenomRow(Item item, long value) {}

    /**
     * Twelve nines, the largest number the amount box filter (at most 12 digits) accepts;
     * addToAmount clamps to it so quick buttons never produce text the box would reject.
     */
    private static final long MAX_AMOUNT_INPUT = 999_999_999_999L;

    /**
     * denomIds and denomValues are parallel lists read at the same index; a skipped id drops its
     * value too, and the remaining rows keep the packet's order.
     */
    public AtmScreen(S2COpenAtmScreen data) {
        super(Component.m_237115_("screen.cityeconomy.atm.title"));
        this.data = data;
        this.balance = data.balance;
        for (int i = 0; i < data.denomIds.size(); i++) {
            // A null result is checked for, so an id that does not parse is skipped like an
            // unregistered one.
            ResourceLocation rl = ResourceLocation.m_135820_(data.denomIds.get(i));
            if (rl != null && ForgeRegistries.ITEMS.containsKey(rl)) {
                denoms.add(new DenomRow(ForgeRegistries.ITEMS.getValue(rl), data.denomValues.get(i)));
            }
        }
        ResourceLocation icRl = ResourceLocation.m_135820_(data.icItemId);
        // Left null when the card item is not registered on the client; clientIcBalance then
        // reports no card.
        this.icItem = (icRl != null && ForgeRegistries.ITEMS.containsKey(icRl))
                ? ForgeRegistries.ITEMS.getValue(icRl) : null;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Applies a server response without rebuilding the screen (widgets keep their state). */
    public void applyResult(S2CAtmResult result) {
        // The message is a translation with the server's arguments, coloured green on success and
        // red otherwise.
        this.balance = result.balance;
        this.message = Component.m_237110_(result.messageKey, result.args.toArray());
        this.messageColor = result.success ? COLOR_OK : COLOR_ERR;
    }

    /**
     * Used for checks done before anything is sent, so these errors never reach the server.
     */
    private void setLocalError(String key) {
        this.message = Component.m_237115_(key);
        this.messageColor = COLOR_ERR;
    }

    @Override
    protected void m_7856_() {
        left = (this.f_96543_ - PANEL_W) / 2;
        top = (this.f_96544_ - PANEL_H) / 2;
        // Cleared so that a tab without boxes does not keep references to the previous tab's
        // widgets; setAmount then only updates the stored text.
        this.amountBox = null;
        this.targetBox = null;

        // Tab buttons (4 tabs, 64 px apart)
        String[] tabKeys = {
                "screen.cityeconomy.atm.tab.deposit", "screen.cityeconomy.atm.tab.withdraw",
                "screen.cityeconomy.atm.tab.charge", "screen.cityeconomy.atm.tab.transfer"};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            Button tabButton = Button.m_253074_(Component.m_237115_(tabKeys[i]),
                            b -> switchTab(index))
                    .m_252987_(left + 8 + i * 64, top + 28, 62, 18).m_253136_();
            // The current tab's button is disabled, which marks the active tab and stops it from
            // rebuilding itself.
            tabButton.f_93623_ = (index != tab);
            this.m_142416_(tabButton);
        }

        switch (tab) {
            case TAB_DEPOSIT -> initDeposit();
            case TAB_WITHDRAW -> initWithdraw();
            case TAB_CHARGE -> initCharge();
            case TAB_TRANSFER -> initTransfer();
        }
    }

    /**
     * Clears the message so a result from another tab does not linger; depositScroll and the typed
     * texts are kept.
     */
    private void switchTab(int newTab) {
        this.tab = newTab;
        this.message = Component.m_237119_();
        this.m_232761_();
    }

    /**
     * For example 10 denominations give a maximum of 3, and 5 or fewer give 0.
     */
    private int maxDepositScroll() {
        return Math.max(0, denoms.size() - DEPOSIT_VISIBLE_ROWS);
    }

    private void initDeposit() {
        // Clamps the stored scroll so the first row index always points into the list.
        depositScroll = Math.min(depositScroll, maxDepositScroll());
        int y = top + 52;
        for (int i = 0; i < DEPOSIT_VISIBLE_ROWS; i++) {
            int denomIndex = depositScroll + i;
            if (denomIndex >= denoms.size()) break;
            DenomRow row = denoms.get(denomIndex);
            // The registry id is captured as a string for the packet, so the buttons refer to the
            // item by id.
            String itemId = String.valueOf(ForgeRegistries.ITEMS.getKey(row.item()));
            // DEPOSIT takes the given count of this denomination. Integer.MAX_VALUE is the count
            // used for "all".
            this.m_142416_(Button.m_253074_(Component.m_237113_("+1"),
                                    b -> send(C2SAtmAction.DEPOSIT, itemId, 1))
                    .m_252987_(left + 156, y, 26, 16).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("+10"),
                                    b -> send(C2SAtmAction.DEPOSIT, itemId, 10))
                    .m_252987_(left + 184, y, 30, 16).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.atm.all"),
                                    b -> send(C2SAtmAction.DEPOSIT, itemId, Integer.MAX_VALUE))
                    .m_252987_(left + 216, y, 44, 16).m_253136_());
            y += 18;
        }
        // Arrow buttons exist only when the list is longer than the visible rows.
        if (denoms.size() > DEPOSIT_VISIBLE_ROWS) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
                if (depositScroll > 0) { depositScroll--; this.m_232761_(); }
            }).m_252987_(left + PANEL_W - 24, top + 4, 18, 11).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
                if (depositScroll < maxDepositScroll()) { depositScroll++; this.m_232761_(); }
            }).m_252987_(left + PANEL_W - 24, top + 16, 18, 11).m_253136_());
        }
        // DEPOSIT_ALL takes everything, with an empty arg and amount 0.
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.atm.deposit_all"),
                        b -> send(C2SAtmAction.DEPOSIT_ALL, "", 0))
                .m_252987_(left + 8, top + PANEL_H - 34, 254, 16).m_253136_());
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Only the deposit tab with an overflowing list uses the wheel; signum makes any wheel
        // step move exactly one row, with a positive delta scrolling up. At scroll 3 of a maximum
        // 3, scrolling down leaves it at 3 and skips the rebuild, but the event is still consumed.
        if (tab == TAB_DEPOSIT && denoms.size() > DEPOSIT_VISIBLE_ROWS) {
            int next = Math.max(0, Math.min(maxDepositScroll(), depositScroll - (int) Math.signum(delta)));
            if (next != depositScroll) {
                depositScroll = next;
                this.m_232761_();
            }
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Builds the amount box, three quick-add buttons, a clear button and a withdraw button that
     * sends the amount with an empty argument.
     */
    private void initWithdraw() {
        amountBox = createAmountBox(left + 8, top + 66, 140);
        this.m_142416_(amountBox);

        int[] quick = {100, 1000, 10000};
        for (int i = 0; i < quick.length; i++) {
            // Labels use grouped digits from the default locale, such as +10,000 in English.
            final long add = quick[i];
            this.m_142416_(Button.m_253074_(Component.m_237113_("+" + String.format("%,d", add)),
                            b -> addToAmount(add))
                    .m_252987_(left + 8 + i * 66, top + 90, 62, 16).m_253136_());
        }
        // Placed at x 206, after the quick buttons at 8, 74 and 140, the last of which ends at
        // 202.
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.atm.clear"),
                        b -> setAmount(""))
                .m_252987_(left + 8 + 198, top + 90, 50, 16).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.atm.withdraw_button"),
                        b -> sendAmount(C2SAtmAction.WITHDRAW, ""))
                .m_252987_(left + 8, top + 116, 140, 20).m_253136_());
    }

    private void initCharge() {
        // Without IC support no widgets are added and renderCharge shows the explanation instead.
        if (!data.icAvailable) return;
        amountBox = createAmountBox(left + 8, top + 90, 140);
        this.m_142416_(amountBox);
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.atm.charge_button"),
                        b -> sendAmount(C2SAtmAction.CHARGE_IC, ""))
                .m_252987_(left + 8, top + 116, 140, 20).m_253136_());
    }

    private void initTransfer() {
        // Limited to 16 characters, and every edit is copied into targetText so the transfer
        // button reads the latest text.
        targetBox = new EditBox(this.f_96547_, left + 8, top + 66, 140, 18,
                Component.m_237115_("screen.cityeconomy.atm.target"));
        targetBox.m_94199_(16);
        targetBox.m_94144_(targetText);
        targetBox.m_94151_(s -> targetText = s);
        this.m_142416_(targetBox);

        amountBox = createAmountBox(left + 8, top + 104, 140);
        this.m_142416_(amountBox);
        // The target is trimmed before sending, and sendAmount rejects it when empty.
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.atm.transfer_button"),
                        b -> sendAmount(C2SAtmAction.TRANSFER, targetText.trim()))
                .m_252987_(left + 8, top + 130, 140, 20).m_253136_());
    }

    /**
     * The filter accepts only empty text or 1 to 12 digits, so signs, spaces and letters are
     * refused. The initial text comes from amountText, which carries the amount across tabs.
     */
    private EditBox createAmountBox(int x, int y, int w) {
        EditBox box = new EditBox(this.f_96547_, x, y, w, 18,
                Component.m_237115_("screen.cityeconomy.atm.amount"));
        box.m_94199_(12);
        box.m_94153_(s -> s.isEmpty() || s.matches("\\d{1,12}"));
        box.m_94144_(amountText);
        box.m_94151_(s -> amountText = s);
        return box;
    }

    /**
     * The field is updated first so the value holds even when the current tab has no amount box.
     */
    private void setAmount(String value) {
        this.amountText = value;
        if (amountBox != null) amountBox.m_94144_(value);
    }

    /**
     * Empty text counts as 0. For example, 999999999950 plus 100 would exceed the limit and is
     * clamped to 999999999999.
     */
    private void addToAmount(long add) {
        long current = 0;
        try {
            current = amountText.isEmpty() ? 0 : Long.parseLong(amountText);
        } catch (NumberFormatException ignored) {
        }
        setAmount(String.valueOf(Math.min(current + add, MAX_AMOUNT_INPUT)));
    }

    /**
     * Blank text fails parsing and zero fails the positive check, both reporting invalid_amount.
     * The target check runs last, so an empty amount with an empty target shows the amount error
     * first.
     */
    private void sendAmount(byte action, String arg) {
        long amount;
        try {
            amount = Long.parseLong(amountText.trim());
        } catch (NumberFormatException e) {
            setLocalError("err.cityeconomy.invalid_amount");
            return;
        }
        if (amount <= 0) {
            setLocalError("err.cityeconomy.invalid_amount");
            return;
        }
        if (action == C2SAtmAction.TRANSFER && arg.isEmpty()) {
            setLocalError("err.cityeconomy.target_required");
            return;
        }
        NetworkHandler.CHANNEL.sendToServer(new C2SAtmAction(data.pos, action, arg, amount));
    }

    /**
     * Sends without client-side checks; used for deposit buttons whose counts are fixed.
     */
    private void send(byte action, String arg, long amount) {
        NetworkHandler.CHANNEL.sendToServer(new C2SAtmAction(data.pos, action, arg, amount));
    }

    /** Counts an item in the player inventory and both hands (client display only). */
    private int countItem(Item item) {
        var player = f_96541_.f_91074_;
        // Returns 0 when there is no local player.
        if (player == null) return 0;
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    /** Reads the IC balance NBT from the first IC card found in hands/inventory. -1 = no card. */
    private int clientIcBalance() {
        var player = f_96541_.f_91074_;
        if (player == null || icItem == null) return -1;
        // Starts as the empty stack, so the emptiness check below means no card was found.
        ItemStack card = ItemStack.f_41583_;
        if (player.m_21205_().m_150930_(icItem)) card = player.m_21205_();
        else if (player.m_21206_().m_150930_(icItem)) card = player.m_21206_();
        else {
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (stack.m_150930_(icItem)) { card = stack; break; }
            }
        }
        if (card.m_41619_()) return -1;
        var tag = card.m_41783_();
        // A card without a tag reads as 0 rather than -1, since it is still a card.
        return tag == null ? 0 : tag.m_128451_(data.icNbtKey);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, panel fill, border, title and balance, then widgets on top,
        // then tab labels and the message last.
        m_280273_(g);
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL);
        g.m_280637_(left, top, PANEL_W, PANEL_H, COLOR_BORDER);

        g.m_280653_(this.f_96547_, this.f_96539_, left + PANEL_W / 2, top + 6, COLOR_TEXT);
        g.m_280614_(this.f_96547_,
                Component.m_237110_("screen.cityeconomy.atm.balance",
                        String.format("%,d", balance)),
                left + 8, top + 17, 0xFFE080, false);

        super.m_88315_(g, mouseX, mouseY, partialTick);

        switch (tab) {
            case TAB_DEPOSIT -> renderDeposit(g);
            case TAB_WITHDRAW -> renderWithdraw(g);
            case TAB_CHARGE -> renderCharge(g);
            case TAB_TRANSFER -> renderTransfer(g);
        }

        // The message sits at top + 200, below the deposit-all button, and is shared by all tabs.
        g.m_280614_(this.f_96547_, message, left + 8, top + PANEL_H - 14, messageColor, false);
    }

    private void renderDeposit(GuiGraphics g) {
        // The deposit-all button is still present, because initDeposit adds it regardless of the
        // list.
        if (denoms.isEmpty()) {
            g.m_280614_(this.f_96547_,
                    Component.m_237115_("screen.cityeconomy.atm.no_currency"), left + 8, top + 56, COLOR_GRAY, false);
            return;
        }
        int y = top + 52;
        // Mirrors the loop in initDeposit with the same depositScroll and 18 px step, so each
        // label lines up with its buttons.
        for (int i = 0; i < DEPOSIT_VISIBLE_ROWS; i++) {
            int denomIndex = depositScroll + i;
            if (denomIndex >= denoms.size()) break;
            DenomRow row = denoms.get(denomIndex);
            g.m_280480_(new ItemStack(row.item()), left + 8, y);
            Component label = Component.m_237110_("screen.cityeconomy.atm.denom_row",
                    String.format("%,d", row.value()),
                    new ItemStack(row.item()).m_41786_(),
                    countItem(row.item()));
            g.m_280614_(this.f_96547_, label, left + 28, y + 4, COLOR_TEXT, false);
            y += 18;
        }
    }

    private void renderWithdraw(GuiGraphics g) {
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.amount"),
                left + 8, top + 54, COLOR_TEXT, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.withdraw_note"),
                left + 8, top + 146, COLOR_GRAY, false);
    }

    private void renderCharge(GuiGraphics g) {
        if (!data.icAvailable) {
            g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.no_ic_mod"),
                    left + 8, top + 60, COLOR_ERR, false);
            return;
        }
        // -1 means no card, or that the IC item is unregistered on the client.
        int ic = clientIcBalance();
        if (ic < 0) {
            g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.no_ic_card"),
                    left + 8, top + 56, COLOR_ERR, false);
        } else {
            g.m_280614_(this.f_96547_,
                    Component.m_237110_("screen.cityeconomy.atm.ic_balance", String.format("%,d", ic)),
                    left + 8, top + 56, 0x80D0FF, false);
        }
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.amount"),
                left + 8, top + 78, COLOR_TEXT, false);
    }

    private void renderTransfer(GuiGraphics g) {
        // Labels sit 12 px above the boxes created in initTransfer, at 54 and 92 against 66 and
        // 104.
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.target"),
                left + 8, top + 54, COLOR_TEXT, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.amount"),
                left + 8, top + 92, COLOR_TEXT, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.atm.transfer_note"),
                left + 8, top + 156, COLOR_GRAY, false);
    }
}
