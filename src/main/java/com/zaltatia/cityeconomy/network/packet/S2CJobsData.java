/*
 * Carries job data from server to client: each job with its employment count, the receiving
 * player's own job and application ids, and possibly every pending application. buildFor assembles
 * a message from the saved economy data and JobsManager, encode writes its fields in a fixed
 * order, and decode reads them back in that same order. handle passes the decoded message to the
 * client handler. The mode byte travels unchanged, and the client handler decides what each value
 * means.
 */
package com.zaltatia.cityeconomy.network.packet;

import com.zaltatia.cityeconomy.client.ClientPacketHandler;
import com.zaltatia.cityeconomy.data.EconomySavedData;
import com.zaltatia.cityeconomy.jobs.JobDefinition;
import com.zaltatia.cityeconomy.jobs.JobsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** 下发就业数据（界面打开 / 数据刷新共用）。 */
public class S2CJobsData {

    /**
     * Nothing in this class branches on the mode constants; buildFor and the constructor copy the
     * given mode straight onto the wire.
     */
    public static final byte MODE_OPEN_PLAYER = 0;
    public static final byte MODE_OPEN_ADMIN = 1;
    public static final byte MODE_SYNC = 2;
    /** A refresh that answers an admin's save: the job was stored, or it was refused. */
    public static final byte MODE_SAVED = 3;
    public static final byte MODE_SAVE_FAILED = 4;

    public final byte mode;
    public final List<JobEntry> jobs;
    public final String myJobId;          // "" = 无
    /**
     * Follows the same empty-string convention as myJobId when the player has no application,
     * because buildFor substitutes "".
     */
    public final String myApplicationJobId;
    /**
     * Left empty unless the receiving player passes the level-2 check in buildFor.
     */
    public final List<PendingEntry> pending;

    /**
     * employed is the count that countEmployed returns for this job's id when the message is
     * built.
     */
    public record JobEntry(JobDefinition def, int employed) {}

    public record PendingEntry(UUID uuid, String playerName, String jobId) {}

    public S2CJobsData(byte mode, List<JobEntry> jobs, String myJobId, String myApplicationJobId,
                       List<PendingEntry> pending) {
        this.mode = mode; this.jobs = jobs;
        this.myJobId = myJobId; this.myApplicationJobId = myApplicationJobId; this.pending = pending;
    }

    /**
     * Builds one entry per definition in the order JobsManager.all() yields them. The player's own
     * employment and application lookups are independent of the pending list.
     */
    public static S2CJobsData buildFor(ServerPlayer sp, byte mode) {
        EconomySavedData data = EconomySavedData.get(sp.m_20194_());
        List<JobEntry> jobs = new ArrayList<>();
        for (JobDefinition def : JobsManager.all()) {
            jobs.add(new JobEntry(def, data.countEmployed(def.id())));
        }
        var emp = data.getEmployment(sp.m_20148_());
        var app = data.getApplication(sp.m_20148_());
        List<PendingEntry> pend = new ArrayList<>();
        // Only players who pass this check receive every player's application; all others get an
        // empty pending list.
        if (sp.m_20310_(2)) {
            for (var en : data.getAllApplications().entrySet()) {
                pend.add(new PendingEntry(en.getKey(), en.getValue().playerName(), en.getValue().jobId()));
            }
        }
        // A missing employment or application becomes "" here, so encode never has to write a null
        // string.
        return new S2CJobsData(mode, jobs,
                emp != null ? emp.jobId() : "", app != null ? app.jobId() : "", pend);
    }

    /**
     * The write order is mode, job count, then each definition and its count, own job, own
     * application, pending count, then each uuid, name and job id. Decode must mirror it exactly,
     * or every later field is misread.
     */
    public static void encode(S2CJobsData msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.mode);
        buf.m_130130_(msg.jobs.size());
        // JobDefinition.write must produce exactly what JobDefinition.read consumes, since the job
        // count is followed directly by the next entry.
        for (var e : msg.jobs) { e.def().write(buf); buf.m_130130_(e.employed()); }
        buf.m_130070_(msg.myJobId);
        buf.m_130070_(msg.myApplicationJobId);
        buf.m_130130_(msg.pending.size());
        for (var p : msg.pending) { buf.m_130077_(p.uuid()); buf.m_130070_(p.playerName()); buf.m_130070_(p.jobId()); }
    }

    public static S2CJobsData decode(FriendlyByteBuf buf) {
        byte mode = buf.readByte();
        // The count read from the buffer sizes the list and bounds the loop, so it must match the
        // number of entries encode wrote.
        int n = buf.m_130242_();
        List<JobEntry> jobs = new ArrayList<>(n);
        for (int i = 0; i < n; i++) jobs.add(new JobEntry(JobDefinition.read(buf), buf.m_130242_()));
        String myJob = buf.m_130277_();
        String myApp = buf.m_130277_();
        int m = buf.m_130242_();
        List<PendingEntry> pend = new ArrayList<>(m);
        for (int i = 0; i < m; i++) pend.add(new PendingEntry(buf.m_130259_(), buf.m_130277_(), buf.m_130277_()));
        return new S2CJobsData(mode, jobs, myJob, myApp, pend);
    }

    public static void handle(S2CJobsData msg, Supplier<NetworkEvent.Context> ctx) {
        // Routing through DistExecutor keeps the client-only handler reference from running on a
        // dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handleJobsData(msg));
    }
}
