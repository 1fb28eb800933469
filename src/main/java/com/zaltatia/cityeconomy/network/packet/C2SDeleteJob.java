/*
 * Handles an admin request to remove a job by id. The handler needs a sender and a server and
 * requires the level-2 check to pass. It then looks the job up in JobsManager and deletes it,
 * tells EmploymentService through onJobRemoved, and replies with a chat message and a fresh
 * MODE_SYNC job list.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.jobs.EmploymentService;
import com.zaltatia.cityeconomy.jobs.JobDefinition;
import com.zaltatia.cityeconomy.jobs.JobsManager;
import com.zaltatia.cityeconomy.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Admin request: delete a job and let the employment service handle its removal.
 */
public class C2SDeleteJob {

    public final String jobId;

    public C2SDeleteJob(String jobId) { this.jobId = jobId; }

    public static void encode(C2SDeleteJob m, FriendlyByteBuf buf) { buf.m_130070_(m.jobId); }

    public static C2SDeleteJob decode(FriendlyByteBuf buf) { return new C2SDeleteJob(buf.m_130277_()); }

    public static void handle(C2SDeleteJob msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p == null) return;
        MinecraftServer server = p.m_20194_();
        if (server == null) return;
        // A sender failing the level-2 check is logged by name and told no_permission, and nothing
        // is changed.
        if (!p.m_20310_(2)) {
            CityEconomyMod.LOGGER
                    .warn("[cityeconomy] {} sent admin packet without permission", p.m_36316_().getName());
            p.m_213846_(Component.m_237115_("err.cityeconomy.no_permission"));
            return;
        }
        // The definition is fetched before delete, so its name is still at hand for onJobRemoved
        // and the confirmation message; an unknown id produces only job_not_found.
        JobDefinition def = JobsManager.get(msg.jobId);
        if (def == null) {
            p.m_213846_(Component.m_237115_("err.cityeconomy.job_not_found"));
            return;
        }
        JobsManager.delete(msg.jobId);
        EmploymentService.onJobRemoved(server, msg.jobId, def.name());
        p.m_213846_(Component.m_237110_("msg.cityeconomy.job_deleted", def.name()));
        // A sync refresh so the sender's view drops the deleted job.
        NetworkHandler.sendJobsData(p, S2CJobsData.MODE_SYNC);
    }
}
