/*
 * Quality tiers, each holding segment count, effect cap and distance settings.
 */
package dev.pritetra.client.vfx;

public enum VfxQuality {
    LOW(8, 24, 48), MEDIUM(12, 48, 64), HIGH(18, 80, 96), ULTRA(24, 128, 128);
    public final int segments, effectCap, distance;
    VfxQuality(int s, int e, int d) { segments = s; effectCap = e; distance = d; }
}
