// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs a command line (a leading '/' is ignored) as source; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = walk(strip(input), source, context);
        if (node == root || node.getCommand() == null) throw unknownCommand();
        return node.getCommand().run(context);
    }

    /** Host-only: the suggestions for the last (partial) word of the line, sorted. */
    public List<String> complete(String partialInput, S source) {
        String input = strip(partialInput);
        int start = input.lastIndexOf(' ') + 1;
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(source);
        List<String> result = new ArrayList<>();
        try {
            CommandNode<S> node = start == 0 ? root : walk(input.substring(0, start - 1), source, context);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child instanceof ArgumentCommandNode<S, ?> arg) {
                    SuggestionProvider<S> provider = arg.getCustomSuggestions() != null
                            ? arg.getCustomSuggestions() : arg.getType()::listSuggestions;
                    result.addAll(provider.getSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
                } else if (child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) {
                    result.add(child.getName());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return result.stream().distinct().sorted(String.CASE_INSENSITIVE_ORDER).toList();
    }

    private static String strip(String input) {
        // A leading slash is dropped in this stub; Brigadier's own dispatcher does not strip it,
        // and Minecraft removes it before dispatching.
        return input.startsWith("/") ? input.substring(1) : input;
    }

    /** Follows the words of input from the root, recording parsed arguments; returns the node reached. */
    private CommandNode<S> walk(String input, S source, CommandContext<S> context) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                reader.setCursor(reader.getCursor() + 1);
            }
            node = step(node, reader, source, context);
        }
        return node;
    }

    /** Moves from node to the child that takes the next word: a literal first, else the first argument that parses. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw unknownCommand();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) return child;
        }
        List<CommandSyntaxException> errors = new ArrayList<>();
        // Unlike Brigadier, which tries every argument child and keeps the best-ranked parse, this
        // stub takes the first argument child that parses.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                context.putArgument(arg.getName(), arg.getType().parse(reader));
                return arg;
            } catch (CommandSyntaxException e) {
                errors.add(e);
            }
        }
        if (errors.size() == 1) throw errors.get(0);
        throw errors.isEmpty() ? unknownCommand() : new CommandSyntaxException("Incorrect argument for command");
    }

    private static CommandSyntaxException unknownCommand() {
        return new CommandSyntaxException("Unknown or incomplete command");
    }
}
