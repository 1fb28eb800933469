/*
 * Two sessions run on one folder. The first checks a balance reply, the creative tab listing the
 * ATM item, and an admin set to 5,000. The second, a restart, checks that the 5,000 was read back.
 */
package com.zaltatia.cityeconomy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The host constructs the mod, its commands answer, and a restart reads the world back. */
class ModStartTest {

    @Test
    void modAnswersAndRestartReadsBackBalance(@TempDir Path game) throws Exception {
        var first = ConsoleRun.run(game, "join Alice op", "/balance", "tabs", "/eco admin set Alice 5000")
                .lines().toList();
        assertTrue(first.contains("[to Alice] Your balance: 0"), first::toString);
        assertTrue(first.contains("tab cityeconomy:main \"City Economy\" (icon cityeconomy:atm): cityeconomy:atm (ATM)"),
                first::toString);
        assertTrue(first.contains("[to Alice] Set Alice's balance to 5,000."), first::toString);

        // Alice joins without op here, and /balance still answers her.
        var second = ConsoleRun.run(game, "join Alice", "/balance").lines().toList();
        assertTrue(second.contains("[to Alice] Your balance: 5,000"), second::toString);
    }
}
