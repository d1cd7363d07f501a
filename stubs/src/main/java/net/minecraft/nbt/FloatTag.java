// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;
    private FloatTag(float data) { this.data = data; }
    /**
     * Always makes a new tag, unlike Minecraft, which returns a shared ZERO tag for 0.0F.
     */
    public static FloatTag m_128566_(float data) { return new FloatTag(data); }
    @Override public long m_7046_() { return (long) Math.floor(data); }
    @Override public int m_7047_() { return (int) Math.floor(data); }
    @Override public byte m_7060_() { return TAG_FLOAT; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "f"; }
}
