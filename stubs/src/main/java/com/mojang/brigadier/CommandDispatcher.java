// Stand-in for Mojang brigadier's com.mojang.brigadier.CommandDispatcher (parses literal/argument nodes and runs the command).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public RootCommandNode<S> getRoot() { return root; }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) { LiteralCommandNode<S> node = command.build(); root.addChild(node); return node; }
    public int execute(String input, S source) throws CommandSyntaxException { return execute(new StringReader(input), source); }
    /**
     * Runs only the single command reached by parsing. Brigadier's dispatcher also follows
     * redirects and forks and returns ParseResults, while this stub throws the first parse error
     * straight from parse.
     */
    public int execute(StringReader input, S source) throws CommandSyntaxException { CommandContext<S> context = parse(root, input, source, new LinkedHashMap<>()); return context.getCommand().run(context); }

    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        CommandSyntaxException error = null; int start = reader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) continue;
            Map<String, Object> a = new LinkedHashMap<>(args);
            try {
                child.parse(reader, a);
                if (reader.canRead() && reader.peek() != ' ') throw fail("Expected whitespace to end one argument, but found trailing data", reader);
                if (!reader.canRead()) {
                    if (child.getCommand() != null) return new CommandContext<>(source, reader.getString(), a, child.getCommand());
                    throw fail("Unknown or incomplete command", reader);
                }
                reader.skip();
                if (!reader.canRead()) throw fail("Unknown or incomplete command", reader);
                return parse(child, reader, source, a);
            } catch (CommandSyntaxException e) { if (error == null) error = e; reader.setCursor(start); }
        }
        throw error != null ? error : fail("Unknown or incomplete command", reader);
    }
    private static CommandSyntaxException fail(String message, StringReader reader) { return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader); }
}
