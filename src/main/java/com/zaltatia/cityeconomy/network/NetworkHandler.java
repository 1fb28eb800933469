package com.zaltatia.cityeconomy.network;

import com.zaltatia.cityeconomy.network.packet.C2SAtmAction;
import com.zaltatia.cityeconomy.network.packet.C2SDeleteJob;
import com.zaltatia.cityeconomy.network.packet.C2SJobAction;
import com.zaltatia.cityeconomy.network.packet.C2SReviewApplication;
import com.zaltatia.cityeconomy.network.packet.C2SSaveJob;
import com.zaltatia.cityeconomy.network.packet.S2CAtmResult;
import com.zaltatia.cityeconomy.network.packet.S2CJobsData;
import com.zaltatia.cityeconomy.network.packet.S2COpenAtmScreen;
import com.zaltatia.cityeconomy.registry.ModBlocks;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Single simple-channel for all mod packets (protocol version "1").
 *
 * <p><b>Security model (server-authoritative):</b> C2S packets carry <em>intent</em>
 * only (a quantity, an id, an applicant). The server recomputes balance, inventory and
 * permission decisions itself, and re-validates that the sender is within 8 blocks of a
 * placed ATM for any ATM action. Admin packets are gated on op level 2.
 */
public class NetworkHandler {

    private static final String PROTOCOL = "1";
    /**
     * Both sides must report exactly "1" to connect, so any change to a packet's wire layout needs
     * this bumped on client and server together.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            Objects.requireNonNull(ResourceLocation.m_135820_("cityeconomy:main")),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    public static void register() {
        // Ids are handed out in registration order (S2COpenAtmScreen = 0 up to C2SDeleteJob = 7),
        // so both sides must register the same packets in the same order. Inserting or reordering
        // one shifts every later id.
        int id = 0;
        CHANNEL.messageBuilder(S2COpenAtmScreen.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2COpenAtmScreen::encode).decoder(S2COpenAtmScreen::decode)
                .consumerMainThread(S2COpenAtmScreen::handle).add();
        CHANNEL.messageBuilder(S2CAtmResult.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CAtmResult::encode).decoder(S2CAtmResult::decode)
                .consumerMainThread(S2CAtmResult::handle).add();
        CHANNEL.messageBuilder(S2CJobsData.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CJobsData::encode).decoder(S2CJobsData::decode)
                .consumerMainThread(S2CJobsData::handle).add();

        // Server-bound handlers run on the main thread, so they can read and change world,
        // inventory and bank state directly.
        CHANNEL.messageBuilder(C2SAtmAction.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SAtmAction::encode).decoder(C2SAtmAction::decode)
                .consumerMainThread(C2SAtmAction::handle).add();
        CHANNEL.messageBuilder(C2SJobAction.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SJobAction::encode).decoder(C2SJobAction::decode)
                .consumerMainThread(C2SJobAction::handle).add();
        CHANNEL.messageBuilder(C2SReviewApplication.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SReviewApplication::encode).decoder(C2SReviewApplication::decode)
                .consumerMainThread(C2SReviewApplication::handle).add();
        CHANNEL.messageBuilder(C2SSaveJob.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SSaveJob::encode).decoder(C2SSaveJob::decode)
                .consumerMainThread(C2SSaveJob::handle).add();
        CHANNEL.messageBuilder(C2SDeleteJob.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SDeleteJob::encode).decoder(C2SDeleteJob::decode)
                .consumerMainThread(C2SDeleteJob::handle).add();
    }

    /** Send {@code msg} to a single client. */
    public static void sendTo(ServerPlayer p, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), msg);
    }

    /* ---- convenience senders ---- */

    public static void openAtmScreen(ServerPlayer p, BlockPos pos) {
        sendTo(p, S2COpenAtmScreen.create(p, pos));
    }

    /**
     * mode is passed through unchanged. Every packet handler here asks for MODE_SYNC, except that a
     * save is answered with MODE_SAVED or MODE_SAVE_FAILED.
     */
    public static void sendJobsData(ServerPlayer p, byte mode) {
        sendTo(p, S2CJobsData.buildFor(p, mode));
    }

    /** True if {@code player} is within 8 blocks (squared distance 64) of the block centre at {@code pos} and that block is an ATM. */
    public static boolean nearAtm(ServerPlayer player, BlockPos pos) {
        // The distance test comes first, so the block lookup only happens for nearby senders. Both
        // conditions must hold.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)
                <= 64.0
                && player.m_284548_().m_8055_(pos).m_60713_(ModBlocks.ATM.get());
    }
}
