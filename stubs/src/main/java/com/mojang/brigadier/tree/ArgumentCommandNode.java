// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.function.Predicate;

/**
 * Parses a value with its ArgumentType; the value is stored in the context under the node's name.
 */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Predicate<S> requirement,
                               Command<S> command, SuggestionProvider<S> customSuggestions) {
        super(name, requirement, command);
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    public ArgumentType<T> getType() {
        return type;
    }
}
