// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    /**
     * Returns the value read from start when it lies within [minimum, maximum]; otherwise puts the
     * reader back at start and refuses it.
     */
    static <N extends Comparable<N>> N checkRange(StringReader reader, int start, String kind, N value, N minimum, N maximum)
            throws CommandSyntaxException {
        boolean low = value.compareTo(minimum) < 0;
        if (low || value.compareTo(maximum) > 0) {
            reader.setCursor(start);
            throw new CommandSyntaxException(kind + " must not be " + (low ? "less than " + minimum : "more than " + maximum) + ", found " + value);
        }
        return value;
    }
}
