package com.zaltatia.cityeconomy.jobs;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.config.EconomyConfig;
import com.zaltatia.cityeconomy.data.EconomySavedData;
import com.zaltatia.cityeconomy.economy.BankService;

import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Who holds which job and who applied for one: applying, cancelling, quitting, the admin's
 * review, clean-up after jobs disappear, and the daily payday. All state lives in
 * {@link EconomySavedData}; the job list in {@link JobsManager}.
 */
public class EmploymentService {

    private static final long TICKS_PER_DAY = 24000L;

    /**
     * Outcome of a job action: a translation key and its arguments, shown to whoever asked.
     */
    public record Result(boolean ok, String key, String... args) {
        public Component toComponent() {
            return Component.m_237110_(key, (Object[]) args);
        }
    }

    private static Result ok(String key, String... args) {
        return new Result(true, key, args);
    }

    private static Result fail(String key, String... args) {
        return new Result(false, key, args);
    }

    /** The in-game day: overworld day time / 24000. */
    private static long today(MinecraftServer server) {
        return server.m_129783_().m_46468_() / TICKS_PER_DAY;
    }

    /** The job's name, or its raw id when it is no longer defined. */
    private static String jobName(String jobId) {
        JobDefinition def = JobsManager.get(jobId);
        return def != null ? def.name() : jobId;
    }

    private static boolean isFull(EconomySavedData data, JobDefinition def) {
        return !def.unlimited() && data.countEmployed(def.id()) >= def.capacity();
    }

    // ─────────────────────────────────────── Player actions ─────────────

    /**
     * Files an application. Checked in order: the job exists, it is not the player's own job, no
     * other application is pending (one at a time), and the job has room. Holding another job is
     * fine: approval moves the player.
     */
    public static Result apply(MinecraftServer server, ServerPlayer player, String jobId) {
        JobDefinition def = JobsManager.get(jobId);
        if (def == null) {
            return fail("err.cityeconomy.job_not_found");
        }
        EconomySavedData data = EconomySavedData.get(server);
        UUID uuid = player.m_20148_();
        EconomySavedData.Employment current = data.getEmployment(uuid);
        if (current != null && current.jobId().equals(def.id())) {
            return fail("err.cityeconomy.already_employed", def.name());
        }
        EconomySavedData.Application pending = data.getApplication(uuid);
        if (pending != null) {
            return fail("err.cityeconomy.already_applied", jobName(pending.jobId()));
        }
        if (isFull(data, def)) {
            return fail("err.cityeconomy.job_full", def.name());
        }
        data.setApplication(uuid, new EconomySavedData.Application(
                def.id(), player.m_36316_().getName(), System.currentTimeMillis()));
        CityEconomyMod.LOGGER.info("[cityeconomy] {} applied for job '{}'", player.m_36316_().getName(), def.id());
        return ok("msg.cityeconomy.applied", def.name());
    }

    public static Result cancelApplication(MinecraftServer server, ServerPlayer player) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Application pending = data.getApplication(player.m_20148_());
        if (pending == null) {
            return fail("err.cityeconomy.no_application");
        }
        data.setApplication(player.m_20148_(), null);
        return ok("msg.cityeconomy.application_cancelled", jobName(pending.jobId()));
    }

    public static Result quit(MinecraftServer server, ServerPlayer player) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Employment current = data.getEmployment(player.m_20148_());
        if (current == null) {
            return fail("err.cityeconomy.not_employed");
        }
        data.setEmployment(player.m_20148_(), null);
        CityEconomyMod.LOGGER.info("[cityeconomy] {} quit job '{}'", player.m_36316_().getName(), current.jobId());
        return ok("msg.cityeconomy.job_quit", jobName(current.jobId()));
    }

    // ─────────────────────────────────────── Admin review ───────────────

    /**
     * Hires the applicant, replacing any job they held, from today on (so the first salary comes
     * at the next payday). The job must still exist and have room; a full job keeps the
     * application so it can be approved later or denied.
     */
    public static Result approve(MinecraftServer server, UUID applicant) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Application app = data.getApplication(applicant);
        if (app == null) {
            return fail("err.cityeconomy.application_not_found");
        }
        JobDefinition def = JobsManager.get(app.jobId());
        if (def == null) {
            // The job went away without a reconcile; the application can never be approved.
            data.setApplication(applicant, null);
            notifyPlayer(server, applicant, "msg.cityeconomy.application_job_removed", app.jobId());
            return fail("err.cityeconomy.job_not_found");
        }
        if (isFull(data, def)) {
            return fail("err.cityeconomy.job_full", def.name());
        }
        data.setEmployment(applicant, new EconomySavedData.Employment(def.id(), today(server)));
        data.setApplication(applicant, null);
        CityEconomyMod.LOGGER.info("[cityeconomy] {} hired for job '{}'", app.playerName(), def.id());
        notifyPlayer(server, applicant, "msg.cityeconomy.application_approved", def.name());
        return ok("msg.cityeconomy.approved", app.playerName(), def.name());
    }

    public static Result deny(MinecraftServer server, UUID applicant) {
        EconomySavedData data = EconomySavedData.get(server);
        EconomySavedData.Application app = data.getApplication(applicant);
        if (app == null) {
            return fail("err.cityeconomy.application_not_found");
        }
        data.setApplication(applicant, null);
        String name = jobName(app.jobId());
        notifyPlayer(server, applicant, "msg.cityeconomy.application_denied", name);
        return ok("msg.cityeconomy.denied", app.playerName(), name);
    }

    // ─────────────────────────────────────── Removed jobs ───────────────

    /**
     * Called after a job was deleted: its holders lose it and its applications are dropped, each
     * player told with the job's name.
     */
    public static void onJobRemoved(MinecraftServer server, String jobId, String jobName) {
        EconomySavedData data = EconomySavedData.get(server);
        int dropped = 0;
        // Both maps are copies, so entries can be removed while iterating.
        for (Map.Entry<UUID, EconomySavedData.Employment> en : data.getAllEmployment().entrySet()) {
            if (en.getValue().jobId().equals(jobId)) {
                data.setEmployment(en.getKey(), null);
                notifyPlayer(server, en.getKey(), "msg.cityeconomy.job_removed", jobName);
                dropped++;
            }
        }
        for (Map.Entry<UUID, EconomySavedData.Application> en : data.getAllApplications().entrySet()) {
            if (en.getValue().jobId().equals(jobId)) {
                data.setApplication(en.getKey(), null);
                notifyPlayer(server, en.getKey(), "msg.cityeconomy.application_job_removed", jobName);
                dropped++;
            }
        }
        if (dropped > 0) {
            CityEconomyMod.LOGGER.info("[cityeconomy] Job '{}' removed: dropped {} employment(s)/application(s)",
                    jobId, dropped);
        }
    }

    /**
     * Drops employment and applications whose job is no longer defined (after a reload or at
     * start). Only the id is left of such a job, so players are told the id.
     */
    public static void reconcile(MinecraftServer server) {
        EconomySavedData data = EconomySavedData.get(server);
        int employment = 0;
        int applications = 0;
        for (Map.Entry<UUID, EconomySavedData.Employment> en : data.getAllEmployment().entrySet()) {
            String jobId = en.getValue().jobId();
            if (!JobsManager.exists(jobId)) {
                data.setEmployment(en.getKey(), null);
                notifyPlayer(server, en.getKey(), "msg.cityeconomy.job_removed", jobId);
                employment++;
            }
        }
        for (Map.Entry<UUID, EconomySavedData.Application> en : data.getAllApplications().entrySet()) {
            String jobId = en.getValue().jobId();
            if (!JobsManager.exists(jobId)) {
                data.setApplication(en.getKey(), null);
                notifyPlayer(server, en.getKey(), "msg.cityeconomy.application_job_removed", jobId);
                applications++;
            }
        }
        if (employment + applications > 0) {
            CityEconomyMod.LOGGER.info("[cityeconomy] Reconciled jobs: dropped {} employment(s) and {} application(s)",
                    employment, applications);
        }
    }

    // ─────────────────────────────────────── Notices ────────────────────

    /**
     * Tells a player something: at once when online, otherwise queued in the saved data and
     * delivered at their next login.
     */
    public static void notifyPlayer(MinecraftServer server, UUID player, String key, String... args) {
        ServerPlayer online = server.m_6846_().m_11259_(player);
        if (online != null) {
            online.m_213846_(Component.m_237110_(key, (Object[]) args));
        } else {
            EconomySavedData.get(server).addNotice(player, key, args);
        }
    }

    // ─────────────────────────────────────── Payday ─────────────────────

    /**
     * Runs on every server tick; does something only on the first tick of a new day (overworld
     * day time / 24000 above lastPaidDay). Each holder hired before today gets their job's
     * salary once, however many days passed. The day is stored even with salaries disabled, so
     * turning them on later pays nothing for the days in between.
     */
    public static void payday(MinecraftServer server) {
        long today = today(server);
        EconomySavedData data = EconomySavedData.get(server);
        if (today <= data.getLastPaidDay()) return;

        if (EconomyConfig.SALARY_ENABLED.get()) {
            int paid = 0;
            long total = 0;
            for (Map.Entry<UUID, EconomySavedData.Employment> en : data.getAllEmployment().entrySet()) {
                EconomySavedData.Employment emp = en.getValue();
                // Nobody is paid on the day they were hired.
                if (emp.sinceDay() >= today) continue;
                JobDefinition def = JobsManager.get(emp.jobId());
                // A job missing from the list is left to reconcile; salary 0 pays nothing.
                if (def == null || def.salary() <= 0) continue;
                BankService.give(server, en.getKey(), def.salary());
                notifyPlayer(server, en.getKey(), "msg.cityeconomy.salary_paid",
                        String.format("%,d", def.salary()), def.name());
                paid++;
                total += def.salary();
            }
            CityEconomyMod.LOGGER.info("[cityeconomy] Payday for day {}: paid {} player(s), {} in total",
                    today, paid, total);
        }
        data.setLastPaidDay(today);
    }
}
