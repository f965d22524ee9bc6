// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    public String m_128778_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag tag ? tag.value() : "";
    }

    /**
     * The element type, or 0 for an empty list.
     */
    public int m_7264_() {
        return list.isEmpty() ? 0 : list.get(0).m_7060_();
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeByte(m_7264_());
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.m_6434_(output);
        }
    }
}
