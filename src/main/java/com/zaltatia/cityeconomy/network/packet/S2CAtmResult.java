/*
 * Carries the reply to an ATM request from server to client: the balance after the operation, a
 * success flag, a message key and its string arguments. encode writes them in that order, with the
 * argument count before the strings, and decode reads the same sequence, so the two must change
 * together. handle passes the decoded result to ClientPacketHandler on the client.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Result of a {@link C2SAtmAction}: the resulting authoritative balance, a success flag
 * and a localized message key + args the client renders in its own language.
 */
public class S2CAtmResult {

    public final long balance;
    public final boolean success;
    /** Localized message key resolved client-side (e.g. {@code msg.cityeconomy.deposit_ok}). */
    public final String messageKey;
    public final List<String> args;

    public S2CAtmResult(long balance, boolean success, String messageKey, List<String> args) {
        this.balance = balance; this.success = success; this.messageKey = messageKey; this.args = args;
    }

    public static void encode(S2CAtmResult m, FriendlyByteBuf buf) {
        buf.writeLong(m.balance);
        buf.writeBoolean(m.success);
        buf.m_130070_(m.messageKey);
        buf.m_130130_(m.args.size());
        for (String a : m.args) {
            buf.m_130070_(a);
        }
    }

    public static S2CAtmResult decode(FriendlyByteBuf buf) {
        long balance = buf.readLong();
        boolean success = buf.readBoolean();
        String key = buf.m_130277_();
        // The count read here is the one encode wrote, so the list is sized once and filled with
        // exactly n strings.
        int n = buf.m_130242_();
        List<String> args = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            args.add(buf.m_130277_());
        }
        return new S2CAtmResult(balance, success, key, args);
    }

    public static void handle(S2CAtmResult msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the lambda only on the client side, so ClientPacketHandler is never
        // touched on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleAtmResult(msg));
    }
}
