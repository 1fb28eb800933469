/*
 * Jobs are checked end to end through console sessions in which admins and players use commands
 * and the screen lines "click n", "type n text" and "screen", whose output shows buttons as "#n
 * label (active|inactive)" and text as "| ..." lines. One test calls JobDefinition.validate
 * directly to check its limits. A "#jobs" line, or the jobsFile helper, rewrites the jobs file
 * between steps to imitate a hand edit, and reloads or restarts pick it up. Output is split into
 * lines, so each expected line must match a whole line.
 */
package com.zaltatia.cityeconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaltatia.cityeconomy.jobs.JobDefinition;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs through the console as admins and players use them, then their rules. */
class JobsTest {

    /**
     * A fresh game folder per test. Runs within one test share it, so a second run is a restart.
     */
    @TempDir
    Path game;

    /**
     * Writes the file before the next session starts; single quotes become double quotes.
     */
    private void jobsFile(String json) throws IOException {
        ConsoleRun.jobsFile(game, json);
    }

    /**
     * Splits the session output so the checks below compare whole lines, not substrings.
     */
    private List<String> run(String... lines) throws Exception {
        return ConsoleRun.run(game, lines).lines().toList();
    }

    private static void has(List<String> out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line), () -> "missing: " + line + "\n" + String.join("\n", out));
    }

    /**
     * Counts lines starting with a prefix; the tests use it with 0 to show a message never
     * appeared.
     */
    private static long count(List<String> out, String prefix) {
        return out.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @Test
    void jobLifecycleAsAdminsAndPlayersWould() throws Exception {
        // Alice builds Miner in the editor with salary 100 and room for 2. Bob applies from the
        // /jobs screen; Carol's repeat application and the unknown job are refused. Dave applies,
        // leaves, and hears of his denial on rejoining. Once Bob and Carol are approved, Eve finds
        // Miner full. Day time 24000 pays both of them. After Bob quits, Eve can apply and
        // withdraw. A file with the id "Bad Id" fails to load and the old jobs stay. Miner is
        // renamed and then deleted with two clicks on 12, and Carol is told. A valid file then
        // loads baker.
        List<String> out = run("join Alice op", "/jobs admin", "click 2", "click 3", "type 4 miner", "type 5 Miner",
                "type 6 Digs ore", "type 7 100", "type 8 2", "type 9 minecraft:iron_ingot", "click 10",
                "join Bob", "/jobs", "click 1",
                "join Carol", "/jobs apply miner", "/jobs apply miner", "/jobs apply nosuch",
                "join Dave", "/jobs apply miner", "leave Dave",
                "as Alice", "/jobs admin pending", "/jobs admin", "click 3",
                "/jobs admin approve carol", "/jobs admin deny Dave",
                "join Eve", "/jobs apply miner", "join Dave", "tick 24000",
                "as Bob", "/jobs list", "/jobs quit", "as Eve", "/jobs apply miner", "/jobs cancel",
                "as Alice", "#jobs [{'id':'Bad Id','name':'Baker'}]", "/eco admin reloadjobs", "/jobs list",
                "/jobs admin", "click 2", "click 4", "type 6 Deep Miner", "click 11", "click 12", "screen", "click 12",
                "#jobs [{'id':'baker','name':'Baker','salary':50}]", "/eco admin reloadjobs", "/jobs list");
        has(out, "[to Alice] Saved job Miner.",
                "[to Bob] You applied for Miner. An admin will review your application.",
                "[to Carol] You applied for Miner. An admin will review your application.",
                "[to Carol] You already have a pending application for Miner. Cancel it first.",
                "[to Carol] Job not found.",
                "[to Alice] Pending applications: 3", "[to Alice] Bob applied for Miner",
                "[to Alice] Carol applied for Miner", "[to Alice] Dave applied for Miner",
                "[to Bob] Your application for Miner was approved. Your salary is paid at the start of each new day.",
                "[to Alice] Approved Bob for Miner.", "[to Alice] Approved Carol for Miner.",
                "[to Alice] Denied Dave's application for Miner.",
                "[to Eve] Miner is full.",
                "[to Dave] Your application for Miner was denied.",
                "[to Bob] Payday: you received 100 for your job as Miner.",
                "[to Carol] Payday: you received 100 for your job as Miner.",
                "[to Bob] [miner] Miner - salary 100, members 2/2",
                "[to Bob] You quit your job: Miner.",
                "[to Eve] You applied for Miner. An admin will review your application.",
                "[to Eve] You withdrew your application for Miner.",
                "[to Alice] Could not load the jobs file; the current jobs were kept.",
                "[to Alice] [miner] Miner - salary 100, members 1/2",
                "[to Alice] Saved job Deep Miner.", "#12 Click again to delete (active)",
                "[to Carol] The job Deep Miner no longer exists; you are no longer employed there.",
                "[to Alice] Deleted job Deep Miner.",
                "[to Alice] Reloaded jobs: 1 loaded.", "[to Alice] [baker] Baker - salary 50, members 0");
    }

    /**
     * validate returns null for an acceptable job and otherwise an error key naming the first bad
     * field. Both the accepted cases and the refusals are shown here.
     */
    @Test
    void validateRefusesWhatTheEditorRefuses() {
        String id32 = "a".repeat(32), name32 = "N".repeat(32), desc120 = "d".repeat(120), icon64 = "i".repeat(64);
        // Every limit at its edge: id 32, name 32, description 120 and icon 64 characters, salary
        // 0 and capacity -1 are all accepted.
        assertEquals(null, new JobDefinition(id32, name32, desc120, 0, -1, icon64).validate());
        assertEquals(null, new JobDefinition("miner_2", "Miner", "", 5, 0, "").validate());
        // Refused ids include null, empty, 33 characters, an upper-case letter, a hyphen and a
        // space, while "miner_2" above shows that digits and an underscore pass.
        for (String id : new String[] {null, "", id32 + "a", "Miner", "a-b", "a b"}) {
            assertEquals("bad_id", new JobDefinition(id, "Miner", "", 0, -1, "").validate(), id);
        }
        // The name must be non-null and non-blank (spaces alone fail) and at most 32 characters.
        for (String name : new String[] {null, "", "  ", name32 + "N"}) {
            assertEquals("bad_name", new JobDefinition("miner", name, "", 0, -1, "").validate(), name);
        }
        // An empty description is accepted above, while null or 121 characters are refused. The
        // icon follows the same rule with 64 characters.
        assertEquals("bad_description", new JobDefinition("miner", "Miner", desc120 + "d", 0, -1, "").validate());
        assertEquals("bad_description", new JobDefinition("miner", "Miner", null, 0, -1, "").validate());
        // The salary may not go below 0 and the capacity may not go below -1.
        assertEquals("bad_salary", new JobDefinition("miner", "Miner", "", -1, -1, "").validate());
        assertEquals("bad_capacity", new JobDefinition("miner", "Miner", "", 0, -2, "").validate());
        assertEquals("bad_icon", new JobDefinition("miner", "Miner", "", 0, -1, icon64 + "i").validate());
        assertEquals("bad_icon", new JobDefinition("miner", "Miner", "", 0, -1, null).validate());
    }

    @Test
    void newJobWithAnExistingIdIsRefusedAndLeavesTheOldJob() throws Exception {
        // The file holds miner with capacity 1. The editor then tries a new job with the id
        // "miner".
        jobsFile("[{'id':'miner','name':'Miner','description':'Digs','salary':100,'capacity':1}]");
        List<String> out = run("join Alice op", "/jobs admin", "click 2", "click 3", "type 5 miner",
                "type 6 Fake Job", "type 8 5", "click 11", "screen", "click 11", "/jobs list");
        // The refusal appears both in chat and on the screen, a second save click fails again, and
        // the original Miner is unchanged at 0/1.
        has(out, "[to Alice] A job with that id already exists.", "| The job could not be saved.",
                "[to Alice] [miner] Miner - salary 100, members 0/1");
        assertEquals(0, count(out, "| Saved job"));
    }

    @Test
    void capacityAndOneApplicationAtATime() throws Exception {
        // Miner holds one member. Baker has no capacity and lists members with no limit.
        jobsFile("[{'id':'miner','name':'Miner','capacity':1},{'id':'baker','name':'Baker'}]");
        // While Carol's Miner application is pending, her screen offers Cancel for it and disables
        // Apply for Baker, so a player has one open application at a time. Bob fills Miner, so
        // Carol's approval is refused and she stays pending. Bob may apply for Baker while holding
        // Miner. Approving him for Baker frees his Miner place, because Carol's approval then
        // succeeds and Miner ends at 1/1.
        List<String> out = run("join Alice op", "join Bob", "/jobs apply miner", "join Carol", "/jobs apply miner",
                "/jobs", "screen", "as Alice", "/jobs admin approve Bob", "/jobs admin approve Carol",
                "/jobs admin pending", "as Bob", "/jobs apply miner", "/jobs apply baker",
                "as Alice", "/jobs admin approve Bob", "/jobs admin approve Carol",
                "join Dave", "/jobs apply baker", "join Eve", "/jobs", "screen", "/jobs list");
        has(out, "#1 Cancel (active)", "#2 Apply (inactive)",
                "[to Alice] Miner is full.", "[to Alice] Pending applications: 1", "[to Alice] Carol applied for Miner",
                "[to Bob] You already have the job Miner.",
                "[to Bob] You applied for Baker. An admin will review your application.",
                "[to Alice] Approved Bob for Baker.", "[to Alice] Approved Carol for Miner.",
                "[to Dave] You applied for Baker. An admin will review your application.",
                "#1 Full (inactive)", "#2 Apply (active)",
                "[to Eve] [miner] Miner - salary 0, members 1/1", "[to Eve] [baker] Baker - salary 0, members 1");
    }

    @Test
    void removedJobDropsHoldersAndApplicantsAtReloadAndAtStart() throws Exception {
        jobsFile("[{'id':'miner','name':'Miner'},{'id':'baker','name':'Baker'}]");
        // Bob holds miner, Eve holds baker, Carol (offline) applied for miner and Dave (offline)
        // for baker. The reload keeps only baker. Online Bob is told at once. Carol's application
        // is dropped, so Dave is the only pending one. Eve is untouched because baker remains.
        List<String> out = run("join Alice op", "join Bob", "/jobs apply miner", "join Carol", "/jobs apply miner",
                "leave Carol", "join Eve", "/jobs apply baker", "join Dave", "/jobs apply baker", "leave Dave",
                "as Alice", "/jobs admin approve Bob", "/jobs admin approve Eve",
                "#jobs [{'id':'baker','name':'Baker'}]", "/eco admin reloadjobs", "/jobs list", "/jobs admin pending",
                "leave Eve");
        has(out, "[to Bob] The job miner no longer exists; you are no longer employed there.",
                "[to Alice] Reloaded jobs: 1 loaded.", "[to Alice] [baker] Baker - salary 0, members 1",
                "[to Alice] Pending applications: 1", "[to Alice] Dave applied for Baker");
        assertEquals(0, count(out, "[to Eve] The job"));

        // The next session starts with no jobs at all. Holders and applicants are told when they
        // join, including Carol, whose application was dropped during the reload in the last
        // session.
        jobsFile("[]");
        out = run("join Carol", "join Eve", "/jobs quit", "join Dave", "join Alice op", "/jobs admin pending");
        has(out, "[to Carol] The job miner no longer exists; your application for it was dropped.",
                "[to Eve] The job baker no longer exists; you are no longer employed there.",
                "[to Eve] You don't have a job.",
                "[to Dave] The job baker no longer exists; your application for it was dropped.",
                "[to Alice] Pending applications: 0");
    }

    @Test
    void paydayOncePerDayNotOnHiringDayNotWhenDisabled() throws Exception {
        // Bob is hired at day time 0 on a 100 salary.
        jobsFile("[{'id':'miner','name':'Miner','salary':100}]");
        String paid = "[to Bob] Payday: you received 100 for your job as Miner.";
        List<String> out = run("join Alice op", "join Bob", "/jobs apply miner", "as Alice",
                "/jobs admin approve Bob", "tick 1", "tick 23998", "tick 1", "tick 23999", "tick 1", "as Bob", "/balance");
        // Day time moves 1, 23999, 24000, 47999, 48000. Pay happens only on reaching 24000 and
        // 48000, and is printed before the new day time, so the hiring day pays nothing and each
        // later day pays once, for 200 in total. The exact sublist also proves no other line
        // appears in between.
        assertEquals(List.of("> tick 1", "[host] day time 1", "> tick 23998", "[host] day time 23999", "> tick 1",
                paid, "[host] day time 24000", "> tick 23999", "[host] day time 47999", "> tick 1", paid,
                "[host] day time 48000", "> as Bob", "> /balance", "[to Bob] Your balance: 200"),
                out.subList(out.indexOf("> tick 1"), out.indexOf("[to Bob] Your balance: 200") + 1));

        // With salary disabled in the config, the next session's clock continues from 48000 to
        // 72000, and Bob stays at 200 with no payday line.
        AtmTest.config(game, "[salary]\nenabled = false\n");
        out = run("join Bob", "tick 24000", "/balance");
        has(out, "[host] day time 72000", "[to Bob] Your balance: 200");
        assertEquals(0, count(out, "[to Bob] Payday"));
    }
}
