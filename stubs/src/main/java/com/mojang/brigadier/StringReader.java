// Stand-in: small working replacement for Mojang's brigadier (only what the mod calls).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

/**
 * A cursor over a string. Numbers are read from the characters 0-9, '.' and '-'; unquoted strings
 * from letters, digits and "_-.+".
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) {
            throw new CommandSyntaxException("Expected '" + c + "'");
        }
        skip();
    }

    public int readInt() throws CommandSyntaxException {
        return readNumber("integer", Integer::parseInt);
    }

    public float readFloat() throws CommandSyntaxException {
        return readNumber("float", Float::parseFloat);
    }

    private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
        int start = cursor;
        String number = readNumberChars();
        if (number.isEmpty()) {
            // The error holds only this text and no cursor position; brigadier builds its error
            // with the reader as context, so its message also names the position.
            throw new CommandSyntaxException("Expected " + kind);
        }
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + kind + " '" + number + "'");
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isUnquotedChar(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    private String readNumberChars() {
        int start = cursor;
        while (canRead() && isNumberChar(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    private static boolean isNumberChar(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '-';
    }

    private static boolean isUnquotedChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
