// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier.tree;

/**
 * The nameless top of a tree. It has no command and is visible to every source.
 */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", source -> true, null);
    }
}
