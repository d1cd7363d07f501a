// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (the six block faces).
package net.minecraft.core;

public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1),
    SOUTH("south", 0, 0, 1), WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);
    private final String name; private final Vec3i normal;
    Direction(String name, int x, int y, int z) { this.name = name; this.normal = new Vec3i(x, y, z); }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    @Override public String toString() { return name; }
}
