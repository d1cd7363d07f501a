// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte data) { this.data = data; }
    private static final ByteTag ZERO = new ByteTag((byte) 0), ONE = new ByteTag((byte) 1);
    /**
     * Only 0 and 1 are shared here; vanilla caches every byte value.
     */
    public static ByteTag m_128266_(byte data) { return data == 0 ? ZERO : data == 1 ? ONE : new ByteTag(data); }
    public static ByteTag m_128273_(boolean data) { return data ? ONE : ZERO; }
    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "b"; }
}
