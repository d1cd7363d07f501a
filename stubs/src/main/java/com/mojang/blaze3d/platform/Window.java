// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (plain; a size and a gui scale, no OS window).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width, height;
    private double guiScale;

    public Window(int width, int height, double guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
    public double m_85449_() { return guiScale; }
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
