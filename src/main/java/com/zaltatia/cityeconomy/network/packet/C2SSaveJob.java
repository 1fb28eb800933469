/*
 * Handles an admin request to create or update a job. The full JobDefinition is decoded from the
 * packet; the handler then checks permission, validates the definition and upserts it into
 * JobsManager. Each path ends with a chat message. Past the permission check, the client also
 * receives job data in MODE_SAVED or MODE_SAVE_FAILED, so the editor learns the outcome.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.jobs.JobDefinition;
import com.zaltatia.cityeconomy.jobs.JobsManager;
import com.zaltatia.cityeconomy.network.NetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Admin request: create or update a job definition. The whole job def travels in the
 * packet but is re-validated by {@link JobDefinition#validate()} before upsert.
 */
public class C2SSaveJob {

    public final JobDefinition def;
    /**
     * True when the client is creating a job, and only then is an existing id refused. With false,
     * upsert overwrites the job with that id, or creates it if none exists.
     */
    public final boolean isNew;

    public C2SSaveJob(JobDefinition def, boolean isNew) {
        this.def = def; this.isNew = isNew;
    }

    public static void encode(C2SSaveJob m, FriendlyByteBuf buf) {
        m.def.write(buf);
        buf.writeBoolean(m.isNew);
    }

    public static C2SSaveJob decode(FriendlyByteBuf buf) {
        return new C2SSaveJob(JobDefinition.read(buf), buf.readBoolean());
    }

    public static void handle(C2SSaveJob msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p == null) return;
        // Only the sender is needed, so there is no server lookup here. A sender failing the
        // level-2 check is logged and gets no_permission, with no job data in reply.
        if (!p.m_20310_(2)) {
            CityEconomyMod.LOGGER
                    .warn("[cityeconomy] {} sent admin packet without permission", p.m_36316_().getName());
            p.m_213846_(Component.m_237115_("err.cityeconomy.no_permission"));
            return;
        }
        // validate returns null when the definition is acceptable; otherwise it returns a text
        // that is passed as the argument of invalid_job_def.
        String problem = msg.def.validate();
        if (problem != null) {
            p.m_213846_(Component.m_237110_("err.cityeconomy.invalid_job_def", problem));
            NetworkHandler.sendJobsData(p, S2CJobsData.MODE_SAVE_FAILED);
            return;
        }
        if (msg.isNew && JobsManager.exists(msg.def.id())) {
            p.m_213846_(Component.m_237115_("err.cityeconomy.id_exists"));
            NetworkHandler.sendJobsData(p, S2CJobsData.MODE_SAVE_FAILED);
            return;
        }
        JobsManager.upsert(msg.def);
        p.m_213846_(Component.m_237110_("msg.cityeconomy.job_saved", msg.def.name()));
        NetworkHandler.sendJobsData(p, S2CJobsData.MODE_SAVED);
    }
}
