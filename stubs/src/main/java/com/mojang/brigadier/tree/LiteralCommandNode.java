// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/**
 * Matches one input word exactly equal to its name.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        super(literal, requirement, command);
    }

    public String getLiteral() {
        return getName();
    }
}
