// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    private final long min;
    private final long max;

    private LongArgumentType(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public static LongArgumentType longArg(long min) { return new LongArgumentType(min, Long.MAX_VALUE); }

    public static LongArgumentType longArg(long min, long max) { return new LongArgumentType(min, max); }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads a whole unquoted word, so "+5" gives 5 here, while Brigadier reads only digits,
        // '.' and '-' and rejects it as an expected long.
        String word = reader.readUnquotedString();
        long value;
        try {
            value = Long.parseLong(word);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid long '" + word + "'");
        }
        if (value < min) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Long must not be less than " + min + ", found " + value);
        }
        if (value > max) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Long must not be more than " + max + ", found " + value);
        }
        return value;
    }
}
