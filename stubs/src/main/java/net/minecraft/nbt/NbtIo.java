// Stand-in for Minecraft 1.20.1 (not the real game): only what the mod and the launcher call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads and writes a compound as gzipped NBT, as saved data files are kept.
 */
public final class NbtIo {
    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        try (OutputStream stream = new GZIPOutputStream(Files.newOutputStream(path));
             DataOutputStream output = new DataOutputStream(stream)) {
            output.writeByte(10);
            output.writeUTF("");
            tag.m_6434_(output);
        }
    }

    public static CompoundTag read(Path path) throws IOException {
        try (InputStream stream = new GZIPInputStream(Files.newInputStream(path));
             DataInputStream input = new DataInputStream(stream)) {
            if (input.readByte() != 10) throw new IOException("Not a compound: " + path);
            input.readUTF();
            return (CompoundTag) readPayload(input, 10);
        }
    }

    static byte typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        return 11;
    }

    static void writePayload(DataOutput output, Object value) throws IOException {
        if (value instanceof Tag tag) tag.m_6434_(output);
        else if (value instanceof Byte b) output.writeByte(b);
        else if (value instanceof Integer i) output.writeInt(i);
        else if (value instanceof Long l) output.writeLong(l);
        else if (value instanceof Float f) output.writeFloat(f);
        else if (value instanceof Double d) output.writeDouble(d);
        else {
            int[] array = (int[]) value;
            output.writeInt(array.length);
            for (int element : array) output.writeInt(element);
        }
    }

    private static Object readPayload(DataInput input, int type) throws IOException {
        switch (type) {
            case 1: return input.readByte();
            case 3: return input.readInt();
            case 4: return input.readLong();
            case 5: return input.readFloat();
            case 6: return input.readDouble();
            case 8: return StringTag.m_129297_(input.readUTF());
            case 9: {
                int elementType = input.readByte();
                int size = input.readInt();
                ListTag list = new ListTag();
                // Only string, list and compound elements can be read into a list here, since the
                // other types come back as plain values that are not tags; Minecraft reads lists
                // of any element type.
                for (int i = 0; i < size; i++) list.add((Tag) readPayload(input, elementType));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int entryType = input.readByte(); entryType != 0; entryType = input.readByte()) {
                    String key = input.readUTF();
                    tag.values.put(key, readPayload(input, entryType));
                }
                return tag;
            }
            case 11: {
                int[] array = new int[input.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = input.readInt();
                return array;
            }
            // Short, byte-array and long-array tags end up here and fail, unlike Minecraft, which
            // reads every NBT type from 1 to 12.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
