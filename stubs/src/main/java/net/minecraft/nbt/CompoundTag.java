// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds plain values (Byte for booleans, Integer, Long, Float, Double, int[]) and nested tags by
 * name. A missing key or one of another type reads as zero, false, an empty array or list.
 */
public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128385_(String key, int[] value) {
        values.put(key, value.clone());
    }

    public Tag m_128365_(String key, Tag tag) {
        Object previous = values.put(key, tag);
        return previous instanceof Tag previousTag ? previousTag : null;
    }

    /**
     * Only a stored Long counts here, unlike Minecraft, whose getters convert any numeric tag: an
     * int put under a key reads back through this getter as that number there, but as 0 here.
     */
    public long m_128454_(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Byte value && value != 0;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Double value ? value : 0.0D;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Float value ? value : 0.0F;
    }

    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] value ? value.clone() : new int[0];
    }

    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            byte type = value instanceof Tag tag ? tag.m_7060_() : NbtIo.typeOf(value);
            output.writeByte(type);
            output.writeUTF(entry.getKey());
            NbtIo.writePayload(output, value);
        }
        output.writeByte(0);
    }
}
