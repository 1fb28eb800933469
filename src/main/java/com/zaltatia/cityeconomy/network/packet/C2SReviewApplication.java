/*
 * Handles an admin decision on a pending application, identified by the applicant's UUID. Once the
 * sender passes the level-2 check, the approve flag picks EmploymentService.approve or deny. The
 * Result is sent as chat, and the sender then gets a MODE_SYNC job list. Fields are written as
 * UUID then boolean, and decode reads them in that order.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.jobs.EmploymentService;
import com.zaltatia.cityeconomy.network.NetworkHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Admin request: approve or deny a pending application.
 */
public class C2SReviewApplication {

    public final UUID applicant;
    public final boolean approve;

    public C2SReviewApplication(UUID applicant, boolean approve) {
        this.applicant = applicant; this.approve = approve;
    }

    public static void encode(C2SReviewApplication m, FriendlyByteBuf buf) {
        buf.m_130077_(m.applicant);
        buf.writeBoolean(m.approve);
    }

    public static C2SReviewApplication decode(FriendlyByteBuf buf) {
        return new C2SReviewApplication(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(C2SReviewApplication msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p == null) return;
        MinecraftServer server = p.m_20194_();
        if (server == null) return;
        // A sender failing the level-2 check is logged and sent no_permission, and no decision is
        // made.
        if (!p.m_20310_(2)) {
            CityEconomyMod.LOGGER
                    .warn("[cityeconomy] {} sent admin packet without permission", p.m_36316_().getName());
            p.m_213846_(Component.m_237115_("err.cityeconomy.no_permission"));
            return;
        }
        EmploymentService.Result out = msg.approve
                ? EmploymentService.approve(server, msg.applicant)
                : EmploymentService.deny(server, msg.applicant);
        p.m_213846_(out.toComponent());
        // Refreshes the sender's view so the reviewed application's new state shows.
        NetworkHandler.sendJobsData(p, S2CJobsData.MODE_SYNC);
    }
}
