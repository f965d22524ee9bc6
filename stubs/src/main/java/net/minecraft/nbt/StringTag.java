// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeUTF(value);
    }
}
