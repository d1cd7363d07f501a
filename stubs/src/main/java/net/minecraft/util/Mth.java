// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth (the game's maths helpers; sin/cos from its 65536-entry table).
package net.minecraft.util;

public class Mth {
    private static final float[] SIN = new float[65536];
    static { for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0); }
    public static float m_14031_(float v) { return SIN[(int) (v * 10430.378F) & 65535]; }
    public static float m_14089_(float v) { return SIN[(int) (v * 10430.378F + 16384.0F) & 65535]; }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static int m_14143_(float v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static int m_14107_(double v) { int i = (int) v; return v < i ? i - 1 : i; }
    public static int floor(double v) { return m_14107_(v); }
    public static int m_14165_(double v) { int i = (int) v; return v > i ? i + 1 : i; }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static float clamp(float v, float min, float max) { return m_14036_(v, min, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
    public static double m_14139_(double delta, double a, double b) { return a + delta * (b - a); }
    public static double lerp(double delta, double a, double b) { return m_14139_(delta, a, b); }
    public static float m_14177_(float v) { float f = v % 360F; if (f >= 180F) f -= 360F; if (f < -180F) f += 360F; return f; }
    public static double m_14175_(double v) { double d = v % 360D; if (d >= 180D) d -= 360D; if (d < -180D) d += 360D; return d; }
}
