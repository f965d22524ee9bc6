// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier.exceptions;

/**
 * Thrown when command input or an argument cannot be parsed. getMessage() is the bare, readable
 * message, e.g. "Integer must not be more than 100, found 101".
 */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) {
        super(message);
    }
}
