/*
 * Tells the client to open the ATM screen for a block position. The message carries the player's
 * bank balance, the currency denominations as parallel id and value lists, and the IC card
 * integration settings. create gathers these values on the server, encode and decode keep one
 * field order, and handle forwards the result to the client handler.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.client.ClientPacketHandler;
import com.zaltatia.cityeconomy.config.EconomyConfig;
import com.zaltatia.cityeconomy.economy.BankService;
import com.zaltatia.cityeconomy.economy.CurrencyService;
import com.zaltatia.cityeconomy.integration.IcCardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** 让客户端打开 ATM 屏，并下发余额与面额表。 */
public class S2COpenAtmScreen {

    public final BlockPos pos;
    public final long balance;
    /**
     * Parallel to denomValues: the id at index i names the item whose value is at index i, so both
     * lists must have equal length.
     */
    public final List<String> denomIds;
    public final List<Long> denomValues;
    /** 服务器是否启用 IC 集成。 */
    public final boolean icAvailable;
    /** IcCard 物品 id 与余额存储 NBT 键，由服务器下发。 */
    public final String icItemId;
    public final String icNbtKey;

    public S2COpenAtmScreen(BlockPos pos, long balance, List<String> denomIds, List<Long> denomValues,
                            boolean icAvailable, String icItemId, String icNbtKey) {
        this.pos = pos; this.balance = balance; this.denomIds = denomIds; this.denomValues = denomValues;
        this.icAvailable = icAvailable; this.icItemId = icItemId; this.icNbtKey = icNbtKey;
    }

    /**
     * Builds the denomination lists in the order CurrencyService.ascending() yields its entries.
     * The balance is read once here, so the screen shows the value from when the message was
     * created.
     */
    public static S2COpenAtmScreen create(ServerPlayer sp, BlockPos pos) {
        List<String> ids = new ArrayList<>();
        List<Long> vals = new ArrayList<>();
        for (var en : CurrencyService.ascending()) {
            // String.valueOf turns a missing registry key into the text "null" instead of
            // throwing.
            ids.add(String.valueOf(ForgeRegistries.ITEMS.getKey(en.getKey())));
            vals.add(en.getValue());
        }
        return new S2COpenAtmScreen(pos, BankService.getBalance(sp.m_20194_(), sp.m_20148_()), ids, vals,
                IcCardHelper.available(), IcCardHelper.itemId(), EconomyConfig.IC_BALANCE_NBT_KEY.get());
    }

    public static void encode(S2COpenAtmScreen msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeLong(msg.balance);
        buf.m_130130_(msg.denomIds.size());
        // The loop is bounded by denomIds and indexes denomValues with the same i, relying on the
        // two lists having equal length.
        for (int i = 0; i < msg.denomIds.size(); i++) {
            buf.m_130070_(msg.denomIds.get(i));
            buf.writeLong(msg.denomValues.get(i));
        }
        buf.writeBoolean(msg.icAvailable);
        buf.m_130070_(msg.icItemId);
        buf.m_130070_(msg.icNbtKey);
    }

    public static S2COpenAtmScreen decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        long balance = buf.readLong();
        int n = buf.m_130242_();
        List<String> ids = new ArrayList<>(n);
        List<Long> vals = new ArrayList<>(n);
        for (int i = 0; i < n; i++) { ids.add(buf.m_130277_()); vals.add(buf.readLong()); }
        // Java evaluates constructor arguments left to right, so the boolean and the two strings
        // are read in the same order encode wrote them.
        return new S2COpenAtmScreen(pos, balance, ids, vals, buf.readBoolean(), buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(S2COpenAtmScreen msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleOpenAtm(msg));
    }
}
