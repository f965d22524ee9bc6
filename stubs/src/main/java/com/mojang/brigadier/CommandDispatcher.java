// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the command tree and runs input against it. Words are separated by single spaces. At each
 * node, children whose requirement fails for the source are skipped; a literal child matches a
 * word equal to its name and is tried before any argument child; an argument child must parse and
 * be followed by a space or the end of the input. No backtracking and no completion.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * Adds the built literal under the root, merging with an existing root literal of the same name.
     * Returns the node now in the tree.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        for (LiteralCommandNode<S> node : root.getLiterals()) {
            if (node.getName().equals(built.getName())) {
                return node;
            }
        }
        return built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                // A matched child is always followed by a space here; a trailing space alone is
                // an incomplete command.
                reader.skip();
                if (!reader.canRead()) {
                    throw new CommandSyntaxException(UNKNOWN);
                }
            }
            node = matchChild(node, reader, source, arguments);
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source,
                                      Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String remaining = reader.getRemaining();
        int space = remaining.indexOf(' ');
        String word = space < 0 ? remaining : remaining.substring(0, space);

        for (LiteralCommandNode<S> literal : node.getLiterals()) {
            if (literal.canUse(source) && literal.getName().equals(word)) {
                reader.setCursor(start + word.length());
                return literal;
            }
        }

        CommandSyntaxException error = null;
        for (ArgumentCommandNode<S, ?> argument : node.getArguments()) {
            if (!argument.canUse(source)) {
                continue;
            }
            Object value;
            try {
                value = argument.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                reader.setCursor(start);
                if (error == null) {
                    error = e;
                }
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                reader.setCursor(start);
                if (error == null) {
                    error = new CommandSyntaxException(INCORRECT_ARGUMENT);
                }
                continue;
            }
            arguments.put(argument.getName(), value);
            return argument;
        }
        throw error != null ? error : new CommandSyntaxException(UNKNOWN);
    }
}
