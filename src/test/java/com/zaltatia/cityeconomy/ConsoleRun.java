package com.zaltatia.cityeconomy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import stubhost.Console;

/** Runs one server session of the host console on a game folder and returns what it printed. */
final class ConsoleRun {

    private ConsoleRun() {}

    static String run(Path gameDir, String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Console.run(gameDir, new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(bytes, true, StandardCharsets.UTF_8));
        String out = bytes.toString(StandardCharsets.UTF_8);
        if (out.contains("[host] error")) {
            throw new AssertionError("the session failed:\n" + out);
        }
        return out;
    }
}
