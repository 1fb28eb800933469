/*
 * Each test drives the mod through ConsoleRun sessions on a fresh temporary game folder and passes
 * the printed text, with the snippets it expects, to AtmTest.has. Calling run again on the same
 * folder starts a new session, so state that outlasts a call (balances, invoice numbers, known
 * players, queued notices) has been written to and read back from that folder. Within a session, a
 * player's command line is answered to the player who joined last, until an "as" line switches
 * speaker. Errors thrown while parsing a command show as the echoed "> input" line followed by the
 * message.
 */
package com.zaltatia.cityeconomy;

import static com.zaltatia.cityeconomy.AtmTest.has;
import static com.zaltatia.cityeconomy.ConsoleRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * A new folder for each test method, shared by every run call inside it; the restart and
     * numbering checks depend on that sharing.
     */
    @TempDir
    Path g;

    @Test
    void balanceAndAdminCommands() throws Exception {
        // Alice ends at 1000 + 500 - 200 = 1,300, so the take of 5000 is refused. Carol joined
        // without op, so the admin "/eco balance" and "/eco admin give" fail as unknown for her
        // while "/balance" still answers.
        String out = run(g, "join Carol", "join Alice op", "/balance", "/eco admin set Alice 1000",
                "/eco admin give Alice 500", "/eco admin take Alice 200", "/eco admin take Alice 5000",
                "/eco balance Carol", "/eco balance Alice", "/eco balance Nobody",
                "as Carol", "/eco balance Alice", "/eco admin give Carol 5", "/balance");
        // Amounts print with thousands separators, and "Nobody" fails inside argument parsing, so
        // it shows as an error after the echoed input rather than as a chat line.
        has(out, "[to Alice] Your balance: 0", "[to Alice] Set Alice's balance to 1,000.", "[to Alice] Gave Alice 500.",
                "[to Alice] Took from Alice's account: 200.", "[to Alice] Insufficient funds.",
                "[to Alice] Carol's balance: 0", "[to Alice] Alice's balance: 1,300", "> /eco balance Nobody\nNo player",
                "> /eco balance Alice\nUnknown or incomplete command",
                "> /eco admin give Carol 5\nUnknown or incomplete command", "[to Carol] Your balance: 0");
    }

    @Test
    void payReachesOnlineAndOfflineKnownPlayers() throws Exception {
        // Bob joins and leaves first, so he is known but offline when paid. Completion lists him
        // anyway, and "bob" in lower case still reaches him. Alice's balance traces as 1000 - 100
        // - 300 = 600. An amount of 0 fails the argument's lower bound of 1 before the command
        // runs. Bob's notice for 300 is shown only when he joins again.
        String out = run(g, "join Bob", "leave Bob", "join Carol", "join Alice", "console eco admin set Alice 1000",
                "complete /pay ", "complete /pay B", "/pay Carol 100", "/pay bob 300",
                "/pay Alice 10", "/pay Nobody 10", "/pay Carol 0", "/pay Carol 5000", "/balance", "join Bob", "/balance");
        has(out, "> complete /pay \nAlice Bob Carol\n", "> complete /pay B\nBob\n",
                "[to Carol] Alice sent you 100.", "[to Alice] Sent Carol 100.", "[to Alice] Sent Bob 300.",
                "[to Alice] You can't pay yourself.", "[to Alice] Player not found: Nobody",
                "> /pay Carol 0\nLong must not be less than 1, found 0", "[to Alice] Insufficient funds.",
                "[to Alice] Your balance: 600", "[to Bob] Alice sent you 300.", "[to Bob] Your balance: 300");
    }

    @Test
    void invoicesAreSentListedPaidDeniedAndCancelled() throws Exception {
        // Carol starts at 1000 and pays the 250 invoice, leaving 750. Paying #1 a second time
        // reports it as not found, so a paid invoice no longer counts as open.
        String out = run(g, "join Bob", "leave Bob", "join Carol", "join Alice", "console eco admin set Carol 1000",
                "/invoice Carol 250 for lunch", "/invoice list", "as Carol", "/invoice list",
                "complete /invoice pay ", "/invoice pay 1", "/invoice pay 1", "/balance");
        has(out, "[to Carol] Alice sent you an invoice for 250 (#1). (Memo: for lunch) [Pay][/invoice pay 1] "
                        + "[Deny][/invoice deny 1]", "[to Alice] Sent Carol an invoice for 250 (#1).",
                "[to Alice] Invoices you have received: 0", "[to Alice] Invoices you have sent: 1",
                "[to Alice] #1 to Carol for 250 (Memo: for lunch)", "[to Carol] Invoices you have received: 1",
                "> complete /invoice pay \n1\n", "[to Alice] Carol paid invoice #1: you received 250.",
                "[to Carol] You paid invoice #1 for 250.", "[to Carol] Invoice #1 not found.",
                "[to Carol] Your balance: 750");

        // The next invoice is #2 in a new session, so invoice numbers persist across restarts.
        // After the deny, Carol has nothing left to pay.
        out = run(g, "join Carol", "join Alice", "/invoice Carol 40", "as Carol", "/invoice deny 2", "/invoice list");
        has(out, "[to Alice] Carol denied invoice #2.", "[to Carol] You denied invoice #2.",
                "[to Carol] Invoices you have received: 0");

        // The invoice to offline Bob is #3 and is cancelled before he joins. On joining he gets
        // the cancel notice and has no received invoices.
        out = run(g, "join Alice", "/invoice Nobody 5", "/invoice Bob 0", "/invoice bob 70 rent",
                "/invoice cancel 3", "join Bob", "/invoice list");
        has(out, "[to Alice] Player not found: Nobody", "> /invoice Bob 0\nLong must not be less than 1, found 0",
                "[to Alice] Sent Bob an invoice for 70 (#3).", "[to Alice] Invoice #3 cancelled.",
                "[to Bob] Alice cancelled invoice #3.", "[to Bob] Invoices you have received: 0");

        // Refused even though an invoice to oneself would pass every other check above.
        has(run(g, "join Alice", "/invoice Alice 5"), "[to Alice] You can't invoice yourself.");
    }

    @Test
    void synccurrencyReloadsFromTheTicketModFile() throws Exception {
        // Before any currency file exists, the reload falls back to the config and reports 7
        // denominations. After the "#currency" line writes three item ids, the console-run reload
        // reports 3.
        has(run(g, "join Alice op", "/eco admin synccurrency",
                "#currency minecraft:coal minecraft:iron_ingot minecraft:copper_ingot", "console eco admin synccurrency"),
                "[to Alice] Currency reloaded from config fallback (7 denominations).",
                "[server] Currency reloaded from ticket mod (jpy, 3 denominations).");
    }

    @Test
    void invoicesTooFastAreRefused() throws Exception {
        // Two invoices in a row within one session: the second is refused and only the first is
        // kept.
        String out = run(g, "join Carol", "join Alice", "/invoice Carol 10", "/invoice Carol 20", "/invoice list");
        has(out, "[to Alice] You are sending invoices too fast. Please wait a moment.",
                "[to Alice] Invoices you have sent: 1");
    }

    @Test
    void eleventhOpenInvoiceIsRefused() throws Exception {
        // Each invoice is sent in its own session, so the too-fast refusal above never hits. The
        // invoice numbers run 1 to 10 along with i.
        for (int i = 1; i <= 10; i++) {
            has(run(g, "join Carol", "join Alice", "/invoice Carol " + i),
                    "[to Alice] Sent Carol an invoice for " + i + " (#" + i + ").");
        }
        String out = run(g, "join Carol", "join Alice", "/invoice Carol 11", "/invoice list");
        has(out, "[to Alice] You already have 10 open invoices.", "[to Alice] Invoices you have sent: 10");
    }

    @Test
    void onlyTheRightPlayerMayPayDenyOrCancel() throws Exception {
        // Six refusals are expected. Bob is neither party, so his pay, deny and cancel fail.
        // Carol, the payer, may not cancel. Alice, the sender, may neither pay nor deny.
        String out = run(g, "join Bob", "join Carol", "join Alice", "console eco admin set Bob 500",
                "/invoice Carol 100", "as Bob", "/invoice pay 1", "/invoice deny 1", "/invoice cancel 1",
                "as Carol", "/invoice cancel 1", "as Alice", "/invoice pay 1", "/invoice deny 1",
                "/invoice list", "as Bob", "/balance");
        // The split with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of occurrences.
        assertEquals(6, out.split("That invoice is not yours\\.", -1).length - 1, out);
        has(out, "[to Alice] #1 to Carol for 100", "[to Bob] Your balance: 500");
    }

    @Test
    void restartKeepsBalancesInvoicesKnownPlayersAndNotices() throws Exception {
        // This first session leaves Alice at 700 - 200 = 500, with an open invoice #1 to offline
        // Bob.
        run(g, "join Bob", "leave Bob", "join Alice", "console eco admin set Alice 700", "/pay Bob 200",
                "/invoice Bob 40 rent");
        String out = run(g, "join Alice", "/balance", "/pay Bob 5", "/invoice list", "join Bob", "/invoice list",
                "/balance");
        // After the restart Alice pays 5 more. Bob then sees both payment notices in order,
        // followed by the invoice notice, and holds 200 + 5 = 205.
        has(out, "[to Alice] Your balance: 500", "[to Alice] Sent Bob 5.", "[to Alice] #1 to Bob for 40 (Memo: rent)",
                "[to Bob] Alice sent you 200.\n[to Bob] Alice sent you 5.",
                "[to Bob] Alice sent you an invoice for 40 (#1). (Memo: rent)", "[to Bob] Your balance: 205");
    }
}
