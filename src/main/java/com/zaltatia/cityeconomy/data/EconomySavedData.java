/*
 * Holds all per-world economy state in memory and round-trips it through NBT. get returns the
 * single instance stored under ID, with load reading saved data and the no-argument constructor
 * serving a world without any. Mutators change one map or counter and then call m_77762_;
 * removeInvoice does so only when something was removed, and getBalance does so when it creates an
 * account. m_7176_ writes each map as a list of compound entries under the keys that load reads
 * back, and load skips any entry that throws. Collection getters return fresh copies, except
 * drainNotices, which hands back the list it has just removed.
 */
package com.zaltatia.cityeconomy.data;

import com.zaltatia.cityeconomy.CityEconomyMod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-world state for the city economy: bank balances, job employment, job
 * applications, queued notices, a player name index and invoices.
 */
public class EconomySavedData extends SavedData {

    /**
     * Key the instance is stored under; warnSkipped's log text names the cityeconomy_state.dat
     * file.
     */
    private static final String ID = "cityeconomy_state";

    /**
     * Enforced by addNotice, which trims from the front of the list.
     */
    private static final int MAX_NOTICES_PER_PLAYER = 50;

    /** Job a player holds and the day they started it. */
    public record Employment(String jobId, long sinceDay) {}

    /** Pending job application. */
    public record Application(String jobId, String playerName, long appliedAtMs) {}

    /** Queued notice for a player. */
    public record Notice(String key, List<String> args) {}

    /** Player name index entry. */
    public record KnownPlayer(String name, UUID uuid) {}

    /** Payment request from {@code from} to {@code to}. Stored by id. */
    public record Invoice(int id, UUID from, String fromName, UUID to, String toName,
                          long amount, String memo, long createdAtMs) {}

    /**
     * A player missing from this map has never been read or set; getBalance fills in the initial
     * balance on the first read.
     */
    private final Map<UUID, Long> accounts = new HashMap<>();
    /**
     * Insertion-ordered, so getAllEmployment and saving keep hiring order. Re-putting an existing
     * player keeps that player's original position.
     */
    private final Map<UUID, Employment> employment = new LinkedHashMap<>();
    private final Map<UUID, Application> applications = new LinkedHashMap<>();
    /**
     * Each list holds one player's notices, oldest first. Saving writes them in list order, so
     * load rebuilds the same order.
     */
    private final Map<UUID, List<Notice>> notices = new HashMap<>();
    /** Keyed by lower-cased name. */
    private final Map<String, KnownPlayer> knownPlayers = new HashMap<>();
    /**
     * Insertion-ordered, so invoicesTo and invoicesFrom return invoices in the order they were
     * first put.
     */
    private final Map<Integer, Invoice> invoices = new LinkedHashMap<>();
    /**
     * Next id to hand out. It starts at 1, only ever increases, and load raises it past every
     * loaded invoice id.
     */
    private int nextInvoiceId = 1;
    /** Day of the last payday run; -1 = never. */
    private long lastPaidDay = -1L;

    /**
     * Passes load to read existing saved data and the no-argument constructor to create an empty
     * instance; both are keyed by ID.
     */
    public static EconomySavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(EconomySavedData::load, EconomySavedData::new, ID);
    }

    // ─────────────────────────────────────── Accounts ───────────────────

    public long getBalance(UUID player, long initialBalance) {
        // On the first read the initial balance is stored, not just returned. A later call with a
        // different initialBalance therefore does not change an account that already exists:
        // reading with 100 and then with 500 returns 100 both times.
        Long current = accounts.get(player);
        if (current == null) {
            accounts.put(player, initialBalance);
            m_77762_();
            return initialBalance;
        }
        return current;
    }

    public void setBalance(UUID player, long value) {
        // Negative values clamp to zero, so setBalance(p, -250) stores 0. No upper limit is
        // applied here.
        accounts.put(player, Math.max(0L, value));
        m_77762_();
    }

    // ─────────────────────────────────────── Employment ─────────────────

    public Employment getEmployment(UUID player) {
        return employment.get(player);
    }

    public Map<UUID, Employment> getAllEmployment() {
        // Returns a copy, so a caller can iterate over it while setEmployment changes the live
        // map.
        return new LinkedHashMap<>(employment);
    }

    public void setEmployment(UUID player, Employment value) {
        // A null value clears the player's job instead of storing null.
        if (value == null) {
            employment.remove(player);
        } else {
            employment.put(player, value);
        }
        m_77762_();
    }

    /**
     * Scans every employment entry and matches the job id exactly, including case.
     */
    public int countEmployed(String jobId) {
        int n = 0;
        for (Employment e : employment.values()) {
            if (e.jobId().equals(jobId)) {
                n++;
            }
        }
        return n;
    }

    // ─────────────────────────────────────── Applications ───────────────

    public Application getApplication(UUID player) {
        return applications.get(player);
    }

    public Map<UUID, Application> getAllApplications() {
        return new LinkedHashMap<>(applications);
    }

    /**
     * A null value withdraws the application; otherwise any earlier application by the same player
     * is replaced.
     */
    public void setApplication(UUID player, Application value) {
        if (value == null) {
            applications.remove(player);
        } else {
            applications.put(player, value);
        }
        m_77762_();
    }

    // ─────────────────────────────────────── Payday ─────────────────────

    public long getLastPaidDay() {
        return lastPaidDay;
    }

    public void setLastPaidDay(long day) {
        lastPaidDay = day;
        m_77762_();
    }

    // ─────────────────────────────────────── Player index ───────────────

    public void rememberPlayer(String name, UUID uuid) {
        // Keyed by the lower-cased name, so remembering "Alice" and then "alice" leaves one entry
        // holding the later casing and UUID. Locale.ROOT keeps the key the same under any default
        // locale.
        knownPlayers.put(name.toLowerCase(Locale.ROOT), new KnownPlayer(name, uuid));
        m_77762_();
    }

    /** Most recently remembered player with this name (case-insensitive), or null. */
    public KnownPlayer lookupKnownPlayer(String name) {
        return knownPlayers.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The order follows the HashMap and is not sorted.
     */
    public List<String> knownPlayerNames() {
        List<String> names = new ArrayList<>();
        for (KnownPlayer p : knownPlayers.values()) {
            names.add(p.name());
        }
        return names;
    }

    // ─────────────────────────────────────── Invoices ───────────────────

    public int takeNextInvoiceId() {
        // Post-increment returns the current value and then advances it: with nextInvoiceId at 4
        // this returns 4 and leaves 5. An id that is taken but never passed to putInvoice is not
        // handed out again.
        int id = nextInvoiceId++;
        m_77762_();
        return id;
    }

    public void putInvoice(Invoice invoice) {
        // An invoice whose id is already stored replaces the earlier one.
        invoices.put(invoice.id(), invoice);
        m_77762_();
    }

    public Invoice getInvoice(int id) {
        return invoices.get(id);
    }

    public void removeInvoice(int id) {
        // m_77762_ is skipped when the id was not present.
        if (invoices.remove(id) != null) {
            m_77762_();
        }
    }

    /** Pending invoices addressed to this player (i.e. things they owe). */
    public List<Invoice> invoicesTo(UUID player) {
        List<Invoice> out = new ArrayList<>();
        for (Invoice invoice : invoices.values()) {
            if (invoice.to().equals(player)) {
                out.add(invoice);
            }
        }
        return out;
    }

    /** Pending invoices this player has issued. */
    public List<Invoice> invoicesFrom(UUID player) {
        List<Invoice> out = new ArrayList<>();
        for (Invoice invoice : invoices.values()) {
            if (invoice.from().equals(player)) {
                out.add(invoice);
            }
        }
        return out;
    }

    // ─────────────────────────────────────── Offline notices ────────────

    /**
     * Queues a notice for a player. At most {@link #MAX_NOTICES_PER_PLAYER} are kept per
     * player; the oldest notices fall off first.
     */
    public void addNotice(UUID player, String key, String... args) {
        List<Notice> list = notices.computeIfAbsent(player, k -> new ArrayList<>());
        // List.of makes the arguments list unmodifiable and throws a NullPointerException if any
        // argument is null.
        list.add(new Notice(key, List.of(args)));
        // With 50 notices queued, adding one makes 51, and the loop removes index 0 once, dropping
        // the oldest.
        while (list.size() > MAX_NOTICES_PER_PLAYER) {
            list.remove(0);
        }
        m_77762_();
    }

    /** Returns and removes all queued notices for the player (empty if none). */
    public List<Notice> drainNotices(UUID player) {
        // The list leaves the map before it is returned, so the caller owns it. A second drain
        // returns an empty List.of() without calling m_77762_.
        List<Notice> list = notices.remove(player);
        if (list == null) {
            return List.of();
        }
        m_77762_();
        return list;
    }

    // ─────────────────────────────────────── NBT ────────────────────────

    public static EconomySavedData load(CompoundTag tag) {
        EconomySavedData data = new EconomySavedData();
        // Each entry is loaded independently: one corrupt record is skipped
        // instead of failing the whole load.
        for (Tag t : tag.m_128437_("Accounts", 10)) {
            try {
                CompoundTag c = (CompoundTag) t;
                data.accounts.put(c.m_128342_("Uuid"), c.m_128454_("Balance"));
            } catch (Exception e) {
                warnSkipped("Accounts", e);
            }
        }
        for (Tag t : tag.m_128437_("Employment", 10)) {
            try {
                CompoundTag c = (CompoundTag) t;
                data.employment.put(c.m_128342_("Uuid"),
                        new Employment(c.m_128461_("JobId"), c.m_128454_("SinceDay")));
            } catch (Exception e) {
                warnSkipped("Employment", e);
            }
        }
        for (Tag t : tag.m_128437_("Applications", 10)) {
            try {
                CompoundTag c = (CompoundTag) t;
                data.applications.put(c.m_128342_("Uuid"), new Application(
                        c.m_128461_("JobId"), c.m_128461_("PlayerName"), c.m_128454_("AppliedAt")));
            } catch (Exception e) {
                warnSkipped("Applications", e);
            }
        }
        for (Tag t : tag.m_128437_("Notices", 10)) {
            try {
                CompoundTag c = (CompoundTag) t;
                List<String> args = new ArrayList<>();
                // Arguments are read back with m_7916_ in saved order, matching the StringTag list
                // that m_7176_ writes.
                for (Tag element : c.m_128437_("Args", 8)) {
                    args.add(element.m_7916_());
                }
                // Notices are saved as one flat entry per notice, with the owner's UUID repeated.
                // computeIfAbsent regroups them per player in saved order.
                data.notices.computeIfAbsent(c.m_128342_("Uuid"), k -> new ArrayList<>())
                        .add(new Notice(c.m_128461_("Key"), args));
            } catch (Exception e) {
                warnSkipped("Notices", e);
            }
        }
        for (Tag t : tag.m_128437_("KnownPlayers", 10)) {
            try {
                CompoundTag c = (CompoundTag) t;
                String name = c.m_128461_("Name");
                // The map key is rebuilt from the saved Name with the same lower-casing that
                // rememberPlayer uses.
                data.knownPlayers.put(name.toLowerCase(Locale.ROOT),
                        new KnownPlayer(name, c.m_128342_("Uuid")));
            } catch (Exception e) {
                warnSkipped("KnownPlayers", e);
            }
        }
        for (Tag t : tag.m_128437_("Invoices", 10)) {
            try {
                CompoundTag c = (CompoundTag) t;
                Invoice invoice = new Invoice(
                        c.m_128451_("Id"),
                        c.m_128342_("From"), c.m_128461_("FromName"),
                        c.m_128342_("To"), c.m_128461_("ToName"),
                        c.m_128454_("Amount"),
                        c.m_128461_("Memo"),
                        c.m_128454_("CreatedAt"));
                data.invoices.put(invoice.id(), invoice);
            } catch (Exception e) {
                warnSkipped("Invoices", e);
            }
        }
        // Without a saved NextInvoiceId the counter stays at 1 until the adjustment below.
        if (tag.m_128441_("NextInvoiceId")) {
            data.nextInvoiceId = tag.m_128451_("NextInvoiceId");
        }
        // Never hand out an id already used by a loaded invoice.
        for (int id : data.invoices.keySet()) {
            // If NextInvoiceId was saved as 3 but an invoice with id 7 is loaded, the counter
            // becomes 8.
            data.nextInvoiceId = Math.max(data.nextInvoiceId, id + 1);
        }
        // A missing key restores -1, meaning payday has never run.
        data.lastPaidDay = tag.m_128441_("LastPaidDay") ? tag.m_128454_("LastPaidDay") : -1L;
        return data;
    }

    /**
     * Logs only e.toString(), the exception class and message, so one bad entry produces one
     * warning line.
     */
    private static void warnSkipped(String list, Exception e) {
        CityEconomyMod.LOGGER.warn(
                "[cityeconomy] Skipping corrupt {} entry in cityeconomy_state.dat: {}",
                list, e.toString());
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag accountList = new ListTag();
        accounts.forEach((uuid, balance) -> {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Uuid", uuid);
            c.m_128356_("Balance", balance);
            accountList.add(c);
        });
        tag.m_128365_("Accounts", accountList);

        ListTag employmentList = new ListTag();
        employment.forEach((uuid, e) -> {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Uuid", uuid);
            c.m_128359_("JobId", e.jobId());
            c.m_128356_("SinceDay", e.sinceDay());
            employmentList.add(c);
        });
        tag.m_128365_("Employment", employmentList);

        ListTag applicationList = new ListTag();
        applications.forEach((uuid, a) -> {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Uuid", uuid);
            c.m_128359_("JobId", a.jobId());
            c.m_128359_("PlayerName", a.playerName());
            c.m_128356_("AppliedAt", a.appliedAtMs());
            applicationList.add(c);
        });
        tag.m_128365_("Applications", applicationList);

        ListTag noticeList = new ListTag();
        // Each notice becomes its own entry carrying the owner's UUID, which load uses to group
        // them again.
        notices.forEach((uuid, list) -> {
            for (Notice n : list) {
                CompoundTag c = new CompoundTag();
                c.m_128362_("Uuid", uuid);
                c.m_128359_("Key", n.key());
                ListTag args = new ListTag();
                for (String arg : n.args()) {
                    args.add(StringTag.m_129297_(arg));
                }
                c.m_128365_("Args", args);
                noticeList.add(c);
            }
        });
        tag.m_128365_("Notices", noticeList);

        ListTag knownList = new ListTag();
        // Only the values are written; load rebuilds the lower-cased key from Name.
        knownPlayers.values().forEach(p -> {
            CompoundTag c = new CompoundTag();
            c.m_128359_("Name", p.name());
            c.m_128362_("Uuid", p.uuid());
            knownList.add(c);
        });
        tag.m_128365_("KnownPlayers", knownList);

        ListTag invoiceList = new ListTag();
        invoices.values().forEach(inv -> {
            CompoundTag c = new CompoundTag();
            c.m_128405_("Id", inv.id());
            c.m_128362_("From", inv.from());
            c.m_128359_("FromName", inv.fromName());
            c.m_128362_("To", inv.to());
            c.m_128359_("ToName", inv.toName());
            c.m_128356_("Amount", inv.amount());
            c.m_128359_("Memo", inv.memo());
            c.m_128356_("CreatedAt", inv.createdAtMs());
            invoiceList.add(c);
        });
        tag.m_128365_("Invoices", invoiceList);
        // Saved separately from the invoices, so ids keep increasing after a reload even when
        // every invoice has been removed.
        tag.m_128405_("NextInvoiceId", nextInvoiceId);

        // Written even when it is -1, so a reload restores "never paid" exactly.
        tag.m_128356_("LastPaidDay", lastPaidDay);
        return tag;
    }
}
