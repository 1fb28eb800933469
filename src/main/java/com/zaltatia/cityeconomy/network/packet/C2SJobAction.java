/*
 * Handles a player's job request. The action byte selects apply, cancel or quit in
 * EmploymentService, whose Result is shown to the player in chat and followed by a MODE_SYNC job
 * list. Only APPLY uses jobId, but encode and decode always write and read it after the action
 * byte.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.jobs.EmploymentService;
import com.zaltatia.cityeconomy.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Player job request: apply to a job, cancel a pending application, or quit employment.
 * The server decides the outcome; the client carries intent only.
 */
public class C2SJobAction {

    /**
     * Wire values of the action byte; any other byte yields a failed Result with job_not_found.
     */
    public static final byte APPLY  = 0;
    public static final byte CANCEL = 1;
    public static final byte QUIT   = 2;

    public final byte action;
    /** Job id for {@code APPLY}. */
    public final String jobId;

    public C2SJobAction(byte action, String jobId) {
        this.action = action; this.jobId = jobId;
    }

    public static void encode(C2SJobAction m, FriendlyByteBuf buf) {
        buf.writeByte(m.action);
        buf.m_130070_(m.jobId);
    }

    public static C2SJobAction decode(FriendlyByteBuf buf) {
        return new C2SJobAction(buf.readByte(), buf.m_130277_());
    }

    public static void handle(C2SJobAction msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p == null) return;
        MinecraftServer server = p.m_20194_();
        if (server == null) return;

        EmploymentService.Result out;
        switch (msg.action) {
            case APPLY  -> out = EmploymentService.apply(server, p, msg.jobId);
            case CANCEL -> out = EmploymentService.cancelApplication(server, p);
            case QUIT   -> out = EmploymentService.quit(server, p);
            default     -> out = new EmploymentService.Result(false, "err.cityeconomy.job_not_found");
        }
        // The reply and the sync are sent whatever the outcome, so the client's view is refreshed
        // after refusals too.
        p.m_213846_(out.toComponent());
        NetworkHandler.sendJobsData(p, S2CJobsData.MODE_SYNC);
    }
}
