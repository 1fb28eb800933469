package com.zaltatia.cityeconomy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubhost.Console;

/**
 * Runs one server session of the host console on a game folder and returns what it printed. The
 * console skips lines starting with #, so a line "#jobs <json>" rewrites the jobs file at that
 * point, as an admin editing it by hand (' stands for "), and "#currency <item ids>" writes the
 * ticket mod's currency file.
 */
final class ConsoleRun {

    private ConsoleRun() {}

    static String run(Path gameDir, String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedReader in = new BufferedReader(new StringReader(String.join("\n", lines))) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if (line != null && line.startsWith("#jobs ")) jobsFile(gameDir, line.substring(6));
                if (line != null && line.startsWith("#currency ")) AtmTest.currency(gameDir, line.substring(10).split(" "));
                return line;
            }
        };
        Console.run(gameDir, in, new PrintStream(bytes, true, StandardCharsets.UTF_8));
        String out = bytes.toString(StandardCharsets.UTF_8);
        if (out.contains("[host] error")) {
            throw new AssertionError("the session failed:\n" + out);
        }
        return out;
    }

    static void jobsFile(Path gameDir, String json) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/cityeconomy-jobs.json"), json.replace('\'', '"'));
    }
}
