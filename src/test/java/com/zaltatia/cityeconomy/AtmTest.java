/*
 * Integration tests that drive the ATM screen through ConsoleRun scripts and check the printed
 * transcript. Each test can first write a server config or the ticket mod's currency file into a
 * game folder. It then has an op player open an ATM and replays clicks, typed text and commands.
 * The helpers that write files have to run before atm, which starts the run that reads them.
 */
package com.zaltatia.cityeconomy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtmTest {

    /**
     * A fresh folder for each test, used as the game directory, so no config, currency file or
     * saved balance leaks between tests.
     */
    @TempDir
    Path g;

    static void has(String out, String... lines) {
        // The message supplier is only evaluated on failure, and it prints the missing line
        // together with the whole output.
        for (String l : lines) assertTrue(out.contains(l), () -> "missing <" + l + "> in:\n" + out);
    }

    static void config(Path game, String toml) throws Exception {
        // The world's serverconfig folder, so these settings apply only to the world this run
        // creates.
        Path f = game.resolve("world/serverconfig/cityeconomy-server.toml");
        Files.createDirectories(f.getParent());
        Files.writeString(f, toml);
    }

    /** The ticket mod's currency file in jpy mode with these slots. */
    static void currency(Path game, String... ids) throws IOException {
        // The list order is the slot order and every given id is written, blanks included, so
        // later ids keep their index.
        ListTag slots = new ListTag();
        for (String id : ids) slots.add(StringTag.m_129297_(id));
        CompoundTag modes = new CompoundTag();
        modes.m_128365_("jpy", slots);
        CompoundTag global = new CompoundTag();
        global.m_128359_("Mode", "jpy");
        global.m_128365_("Slots", modes);
        CompoundTag data = new CompoundTag();
        data.m_128365_("Global", global);
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", data);
        Path f = game.resolve("world/data/mtr_japan_ticket_mod_currency.dat");
        Files.createDirectories(f.getParent());
        NbtIo.writeCompressed(root, f.toFile());
    }

    /** Alice (op) with this balance opens the ATM at 0 64 2, then the given lines run. */
    static String atm(Path game, long balance, String... lines) throws Exception {
        // Fixed opening: Alice joins as op, her balance is set, and an ATM is placed at 0 64 2 and
        // used before the test's own lines run.
        return ConsoleRun.run(game, Stream.concat(Stream.of("join Alice op", "/eco admin set Alice " + balance,
                "setblock 0 64 2 cityeconomy:atm", "use 0 64 2"), Stream.of(lines)).toArray(String[]::new));
    }

    @Test
    void depositTabTakesEachDenominationAndScrolls() throws Exception {
        // Eight fallback denominations, used because this test writes no currency file.
        config(g, "[currency]\nfallbackDenominations = [\"minecraft:coal=1\", \"minecraft:iron_ingot=10\","
                + " \"minecraft:copper_ingot=50\", \"minecraft:lapis_lazuli=100\", \"minecraft:gold_ingot=1000\","
                + " \"minecraft:diamond=5000\", \"minecraft:netherite_ingot=10000\", \"minecraft:paper=20000\"]\n");
        String out = atm(g, 0, "give minecraft:coal 5", "give minecraft:iron_ingot 12",
                "give minecraft:diamond 1", "give minecraft:paper 1", "screen",
                "click 5", "screen", "click 9", "screen", "click 7", "screen",
                "scroll -1", "screen", "click 23", "screen", "click 28", "screen", "inv", "/balance");
        // The deposits add up to what was carried: 1 + 100 + 4 + 20,000 + 5,020 = 25,125, which is
        // 5 coal, 12 iron, one diamond and one paper at these values.
        has(out, "| Balance: 0", "| 1: Coal (you have 5)", "| Deposited 1.", "| Deposited 100.",
                "| Deposited 4.", "| 20,000: Paper (you have 1)", "| Deposited 20,000.", "| Deposited 5,020.",
                "(empty inventory)", "[to Alice] Your balance: 25,125");
    }

    @Test
    void withdrawTabPaysOutCoinItems() throws Exception {
        String out = atm(g, 20000, "click 2", "click 6", "click 7", "screen", "click 9", "screen",
                "type 5 1160", "click 10", "screen", "inv");
        // 1,160 is paid out as 1,000 + 100 + 50 + 10, one item each, leaving 20,000 − 1,160 =
        // 18,840.
        has(out, "#5 [box] \"1100\"", "#5 [box] \"\"", "| Withdrew 1,160.", "| Balance: 18,840",
                "slot 0: minecraft:gold_ingot x1\nslot 1: minecraft:lapis_lazuli x1\n"
                        + "slot 2: minecraft:copper_ingot x1\nslot 3: minecraft:iron_ingot x1\n");
    }

    @Test
    void icTabChargesTheConfiguredCardOrSaysItIsUnavailable() throws Exception {
        config(g, "[iccard]\nitemId = \"minecraft:paper\"\n");
        // The first charge runs with no card carried; paper is only given before the second one.
        String out = atm(g, 5000, "click 3", "type 5 3000", "click 6", "screen",
                "give minecraft:paper 1", "click 6", "screen", "inv", "/balance");
        has(out, "| No IC card found in your inventory.", "| You are not carrying an IC card.",
                "| Charged 3,000 to your IC card.", "| IC card balance: 3,000",
                "slot 0: minecraft:paper x1 {balance:3000}", "[to Alice] Your balance: 2,000");

        // A second, unconfigured game folder, where charging is unavailable even though paper is
        // carried.
        out = atm(g.resolve("default"), 5000, "give minecraft:paper 1", "click 3", "screen");
        has(out, "| IC card charging is not available.");
        assertFalse(out.contains("Charge (active)"), out);
    }

    @Test
    void transferTabPaysAKnownPlayerAndRefusesBadRequests() throws Exception {
        // Bob joins and leaves first so the name index knows him while he is offline; his "sent
        // you" line only appears at his later login.
        String out = ConsoleRun.run(g, "join Bob", "leave Bob", "join Alice op", "/eco admin set Alice 1000",
                "setblock 0 64 2 cityeconomy:atm", "use 0 64 2", "click 4",
                "type 6 300", "click 7", "screen", "type 5 Nobody", "click 7", "screen",
                "type 5 alice", "click 7", "screen", "type 5 Bob", "type 6 0", "click 7", "screen",
                "type 6 300", "click 7", "screen", "join Bob", "/balance");
        // Typing "alice" lowercase is still treated as paying herself.
        has(out, "| Enter a player name.", "| Player not found: Nobody", "| You can't pay yourself.",
                "| Invalid amount.", "| Sent Bob 300.", "| Balance: 700",
                "[to Bob] Alice sent you 300.", "[to Bob] Your balance: 300");
    }

    @Test
    void playerWhoWalkedAwayIsRefused() throws Exception {
        // Alice stands at z 20, 18 blocks from the ATM, so the withdrawal is refused and neither
        // inventory nor balance changes.
        String out = atm(g, 1000, "tp 0 64 20", "click 2", "type 5 100", "click 10", "screen", "inv", "/balance");
        has(out, "| You are too far from the ATM.", "(empty inventory)", "[to Alice] Your balance: 1,000");
    }

    @Test
    void depositTakesOnlyWhatIsCarried() throws Exception {
        // The second deposit finds no currency items, because the first took all three ingots.
        String out = atm(g, 0, "give minecraft:iron_ingot 3", "click 9", "screen", "click 9", "screen",
                "inv", "/balance");
        has(out, "| Deposited 30.", "| You have no currency items to deposit.", "(empty inventory)",
                "[to Alice] Your balance: 30");
    }

    @Test
    void withdrawRefusesWithoutTouchingTheAccount() throws Exception {
        currency(g, "", "minecraft:iron_ingot");
        // 2,304 paper is 36 stacks of 64, enough to leave no free inventory space for the 100
        // payout.
        String out = atm(g, 1000, "click 2", "type 5 5000", "click 10", "screen", "type 5 5", "click 10", "screen",
                "give minecraft:paper 2304", "type 5 100", "click 10", "screen", "/balance");
        has(out, "| Insufficient funds.", "| That amount can't be paid out in the available denominations.",
                "| Not enough free inventory space.", "[to Alice] Your balance: 1,000");
    }

    @Test
    void icCardIsNotChargedPastItsMaximum() throws Exception {
        config(g, "[iccard]\nitemId = \"minecraft:paper\"\n");
        // Since 2,000,000 is accepted and 2,000,001 is refused, the card's maximum under this
        // config is exactly 2,000,000.
        String out = atm(g, 3000000, "give minecraft:paper 1", "click 3", "type 5 2000000", "click 6", "screen",
                "type 5 1", "click 6", "screen", "inv", "/balance");
        has(out, "| Charged 2,000,000 to your IC card.", "| That would put the IC card over its maximum balance.",
                "{balance:2000000}", "[to Alice] Your balance: 1,000,000");
    }

    @Test
    void currencyFileSlotsKeepTheirPosition() throws Exception {
        // With a blank second slot, diamond stays in the third slot and deposits as 50.
        currency(g, "minecraft:coal", "", "minecraft:diamond");
        String out = atm(g, 0, "give minecraft:diamond 2", "screen", "click 8", "screen");
        has(out, "| 1: Coal (you have 0)", "| 50: Diamond (you have 2)", "| Deposited 50.");
    }
}
