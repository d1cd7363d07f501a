// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (the six block faces).
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, 0, -1, 0), UP("up", Axis.Y, 0, 1, 0), NORTH("north", Axis.Z, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 1), WEST("west", Axis.X, -1, 0, 0), EAST("east", Axis.X, 1, 0, 0);
    public enum Axis { X, Y, Z }
    private final String name; private final Axis axis; private final Vec3i normal;
    Direction(String name, Axis axis, int x, int y, int z) { this.name = name; this.axis = axis; this.normal = new Vec3i(x, y, z); }
    public int m_122411_() { return ordinal(); }
    public static Direction m_122376_(int v) { return values()[Math.abs(v % 6)]; }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    public Axis m_122434_() { return axis; }
    public Vec3i m_122436_() { return normal; }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public String getName() { return name; }
    public static Direction m_122402_(String name) { for (Direction d : values()) if (d.name.equals(name)) return d; return null; }
    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }
}
