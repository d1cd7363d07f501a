/*
 * Builds hair out of triangles at render time: a dome-shaped cap plus a preset-specific set of
 * locks. Each lock is a six-segment tube whose width tapers and whose centerline bows. Coordinates
 * are written in pixel units and scaled by 1/16 before they are emitted, and capPoint divides by
 * 16 itself. All geometry goes through VfxMesh.triangle into one consumer for VfxRenderTypes.HAIR.
 * Faces are told apart by scaling the base color with shade.
 */
package dev.pritetra.client.cosmetic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.client.vfx.VfxMesh;
import dev.pritetra.client.vfx.VfxRenderTypes;
import dev.pritetra.player.cosmetic.CosmeticData;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

/** Procedural hair meshes built from a rounded cap and tapered, bent ribbon locks. */
public final class CharacterHairMeshes {
    /**
     * Scales each 8-bit channel by k and clamps it at 255, dropping any bits above the low 24. For
     * example, 0x806040 with k=1.5 gives 0xC09060.
     */
    private static int shade(int c, double k) {
        int r = (int) Math.min(255, (c >> 16 & 255) * k);
        int g = (int) Math.min(255, (c >> 8 & 255) * k);
        int b = (int) Math.min(255, (c & 255) * k);
        return r << 16 | g << 8 | b;
    }

    /** Draws a six-segment tapered lock from (x, y, z) to (tx, ty, tz) in pixel units. */
    private static void lock(PoseStack p, VertexConsumer v, int c, double x, double y, double z,
                             double tx, double ty, double tz, double width, double bend) {
        Vec3 start = new Vec3(x, y, z), end = new Vec3(tx, ty, tz);
        Vec3 dir = end.m_82546_(start).m_82541_();
        Vec3 side = dir.m_82537_(new Vec3(0, 0, 1));
        // side falls back to (1,0,0) when its m_82556_ value is below 0.1, so a lock running along
        // z still gets a usable frame.
        if (side.m_82556_() < 0.1) side = new Vec3(1, 0, 0);
        side = side.m_82541_();
        Vec3 normal = dir.m_82537_(side).m_82541_();
        for (int j = 0; j < 6; j++) {
            double a = j / 6.0, b = (j + 1) / 6.0;
            // The centerline is the straight start-to-end interpolation plus a half-sine bulge:
            // bend along x and 0.22 toward -z, zero at both ends and largest midway. For example,
            // a=0.5 with bend=0.8 shifts x by 0.8 and z by -0.22.
            Vec3 center = start.m_165921_(end, a).m_82520_(bend * Math.sin(a * Math.PI), 0,
                -Math.sin(a * Math.PI) * 0.22);
            Vec3 next = start.m_165921_(end, b).m_82520_(bend * Math.sin(b * Math.PI), 0,
                -Math.sin(b * Math.PI) * 0.22);
            // Locks spanning more than 10 pixels keep their width down to 0.82 at three quarters
            // of their length and then narrow fast. Shorter locks taper linearly. Both kinds end
            // at 0.12 of width: 0.82-(1-0.75)*2.8=0.12 and 1-0.88=0.12.
            boolean longLock = end.m_82554_(start) > 10.0;
            double wa = width * (longLock ? (a < .75 ? 1.0 - a * .24 : .82 - (a - .75) * 2.8)
                : 1.0 - a * .88);
            double wb = width * (longLock ? (b < .75 ? 1.0 - b * .24 : .82 - (b - .75) * 2.8)
                : 1.0 - b * .88);
            // q and t are the corners of a rectangular cross-section at the segment's two ends, 2w
            // across side and 0.56w along normal. The corners are in winding order, so consecutive
            // indices share an edge.
            Vec3[] q = {
                center.m_82549_(side.m_82490_(wa)).m_82549_(normal.m_82490_(wa * .28)),
                center.m_82546_(side.m_82490_(wa)).m_82549_(normal.m_82490_(wa * .28)),
                center.m_82546_(side.m_82490_(wa)).m_82546_(normal.m_82490_(wa * .28)),
                center.m_82549_(side.m_82490_(wa)).m_82546_(normal.m_82490_(wa * .28))
            };
            Vec3[] t = {
                next.m_82549_(side.m_82490_(wb)).m_82549_(normal.m_82490_(wb * .28)),
                next.m_82546_(side.m_82490_(wb)).m_82549_(normal.m_82490_(wb * .28)),
                next.m_82546_(side.m_82490_(wb)).m_82546_(normal.m_82490_(wb * .28)),
                next.m_82549_(side.m_82490_(wb)).m_82546_(normal.m_82490_(wb * .28))
            };
            // Each of the four faces becomes two triangles joining q[i],q[k] to t[k],t[i]. Face i
            // gets brightness 0.62, 0.74, 0.86 or 0.98, so adjacent faces differ. Every corner is
            // scaled by 0.0625, from pixels to model units.
            for (int i = 0; i < 4; i++) {
                int k = (i + 1) % 4;
                int color = shade(c, 0.62 + i * .12);
                VfxMesh.triangle(p, v, q[i].m_82490_(0.0625), q[k].m_82490_(0.0625),
                    t[k].m_82490_(0.0625), color, 1f);
                VfxMesh.triangle(p, v, q[i].m_82490_(0.0625), t[k].m_82490_(0.0625),
                    t[i].m_82490_(0.0625), color, 1f);
            }
        }
    }

    /**
     * The five rows cover polar angles from 0 to π/2 in steps of π/10, and the twenty columns
     * sweep a full turn. Brightness varies with the column angle between 0.46 and 0.94 of the
     * color.
     */
    private static void cap(PoseStack p, VertexConsumer v, int c) {
        for (int row = 0; row < 5; row++) for (int i = 0; i < 20; i++) {
            double a = row * Math.PI / 10.0, b = (row + 1) * Math.PI / 10.0;
            double t = i * Math.PI / 10.0, u = (i + 1) * Math.PI / 10.0;
            Vec3 x = capPoint(a, t), y = capPoint(a, u), z = capPoint(b, u), w = capPoint(b, t);
            int color = shade(c, 0.70 + 0.24 * Math.sin(t + 0.4));
            VfxMesh.triangle(p, v, x, y, z, color, 1f);
            VfxMesh.triangle(p, v, x, z, w, color, 1f);
        }
    }

    private static Vec3 capPoint(double a, double t) {
        // progress runs from 0 to 1 across the rows. The dome factor stays at 1 until 0.72, then a
        // cosine shrinks it to 0 at 1, closing the cap to a point. The radius is an exponent-16
        // superellipse, a rounded square: 4.35 at t=0 and 4.35·2^(7/16)≈5.89 at t=π/4. Height runs
        // from -6.2 to -9.1 pixels.
        double progress = a / (Math.PI / 2.0);
        double dome = progress <= 0.72 ? 1.0 : Math.cos((progress - 0.72) / 0.28 * Math.PI / 2.0);
        double radius = 4.35 / Math.pow(Math.pow(Math.abs(Math.cos(t)), 16.0)
            + Math.pow(Math.abs(Math.sin(t)), 16.0), 0.0625);
        return new Vec3(Math.cos(t) * radius * dome / 16.0,
            (-6.2 - progress * 2.9) / 16.0,
            Math.sin(t) * radius * dome / 16.0);
    }

    /**
     * The cap is always drawn first, so a preset without a case leaves just the cap.
     */
    public static void render(int preset, PoseStack p, MultiBufferSource b, int color) {
        VertexConsumer v = b.m_6299_(VfxRenderTypes.HAIR);
        cap(p, v, color);
        switch (preset) {
            // Seven front locks near z -2.2 to -4.65, then three short locks per side with side
            // flipping the sign of x and bend, six short back locks, and two tufts reaching y
            // -10.3 and -9.9.
            case CosmeticData.HAIR_ARTHUR -> {
                for (int i = 0; i < 7; i++) {
                    lock(p, v, color, -3.4 + i * 1.1, -8.1, -2.2, -4.2 + i * .85,
                        -4.8 + i % 3 * .7, -4.65, .8, -.45);
                }
                for (int side : new int[]{-1, 1}) for (int i = 0; i < 3; i++) {
                    lock(p, v, color, side * 4.4, -7.2, -.8 + i * 1.4,
                        side * (4.6 + .18 * i), -1.6 - i * .5, 1 + i, .8, side * .2);
                }
                for (int i = 0; i < 6; i++) {
                    lock(p, v, color, -3.0 + i * 1.2, -7.5, 4.5, -3.1 + i * 1.3,
                        -1.4 + i % 2 * .6, 4.7, .9, (i - 2) * .08);
                }
                lock(p, v, color, -.7, -8.6, 0, 1, -10.3, 1.5, .7, .2);
                lock(p, v, color, 1.8, -8.6, .8, 3.1, -9.9, 2.5, .6, .3);
            }
            // Nine back locks run from y -7.7 to 15–17, far past 10 pixels, so they take the long
            // taper. Each side gets a swept bang and a long front strand, then eight short strands
            // stepping 1.5 in y.
            case CosmeticData.HAIR_TESSIA -> {
                for (int i = 0; i < 9; i++) {
                    lock(p, v, color, -4 + i, -7.7, 4.6, -4.1 + i * 1.05,
                        15 + i % 3, 5.2, 1.1, Math.sin(i) * .28);
                }
                for (int side : new int[]{-1, 1}) {
                    lock(p, v, color, side * .7, -8.5, -3.7, side * 4.4, -2.2, -3.8, 1.0, side * .8);
                    lock(p, v, color, side * 4.5, -6.4, -3.6, side * 4.8, 8.4, -1.9, .72,
                        side * .7);
                }
                for (int side : new int[]{-1, 1}) for (int i = 0; i < 8; i++) {
                    double x = side * (4.8 + (i % 2 == 0 ? .22 : -.22));
                    // Even strands use full color with x +0.22 outward, and odd strands use 0.82
                    // shade with x 0.22 inward; each tip swings 0.5 back the other way.
                    lock(p, v, shade(color, i % 2 == 0 ? 1.0 : .82), x, -1 + i * 1.5, -2.8,
                        x + side * (i % 2 == 0 ? -.5 : .5), 1 + i * 1.5, -2.5, .66, 0);
                }
            }
            // The six front locks flip bend sign at the middle. Per side there are three temple
            // locks and a long strand to y 6.8, continued by a 0.86 shade segment from y 6.1 that
            // overlaps it by 0.7. Five back locks follow.
            case CosmeticData.HAIR_KEZESS -> {
                for (int i = 0; i < 6; i++) {
                    lock(p, v, color, -3.3 + i * 1.25, -8.3, -2.9, -4.6 + i * 1.5,
                        -3.8 + i % 2 * .6, -4.9, 1.1, i < 3 ? -.55 : .55);
                }
                for (int side : new int[]{-1, 1}) {
                    double bendScale = side * .65;
                    for (int i = 0; i < 3; i++) {
                        lock(p, v, color, side * 3.4, -7.4 + i * .8, .5,
                            side * (5.1 + i * .35), -5 + i * 1.4, 2.2, .8, bendScale);
                    }
                    lock(p, v, color, side * 4.6, -5.5, 3.3, side * 4.7,
                        6.8, 4.7, 1.3, side * .28);
                    lock(p, v, shade(color, .86), side * 4.7, 6.1, 4.7, side * 4.5,
                        10.9, 4.2, 1.1, side * .15);
                }
                for (int i = 0; i < 5; i++) {
                    lock(p, v, color, -2.6 + i * 1.3, -7.8, 3.9, -2.8 + i * 1.35,
                        1.7, 5.0, .8, .12);
                }
            }
            // Seven front locks alternate bend, seven top locks reach y -10.3 to -10.8, four locks
            // step down each side, and five back locks end near y -1.
            case CosmeticData.HAIR_NICO -> {
                for (int i = 0; i < 7; i++)
                    lock(p, v, color, -3.6 + i * 1.15, -8, -2.7, -3.4 + i * 1.05,
                        -3.7 + i % 3 * .75, -4.8, .84, i % 2 == 0 ? -.42 : .34);
                for (int i = 0; i < 7; i++)
                    lock(p, v, color, -3 + i, -8.3, 1, -3.6 + i * 1.25,
                        -10.8 + i % 2 * .8, 3.9, .7, (i - 3) * .13);
                for (int side : new int[]{-1, 1}) for (int i = 0; i < 4; i++)
                    lock(p, v, color, side * 4.4, -7.1 + i * .5, i * .7, side * 5.1,
                        -5 + i * 1.4, 1.8 + i * .5, .75, side * .3);
                for (int i = 0; i < 5; i++)
                    lock(p, v, color, -3 + i * 1.5, -6.8, 4.5, -3.1 + i * 1.55,
                        -1, 4.8, .8, .2);
            }
            // Ten back locks reach y 19–21 with bend sin(i)·0.8. Each side gets a bang and two
            // long strands to y 12 and 16.
            case CosmeticData.HAIR_CAERA -> {
                for (int i = 0; i < 10; i++) lock(p, v, color, -4.1 + i * .92, -7.8, 4.6,
                    -4.6 + i * 1.04, 19 + i % 3, 5.5, 1.05, Math.sin(i) * .8);
                for (int side : new int[]{-1, 1}) {
                    lock(p, v, color, side * .9, -8.5, -3.6, side * 4.6, -3.8, -4.5, 1.15,
                        side * .9);
                    lock(p, v, color, side * 4.5, -6.2, -3.9, side * 5.1, 12, -1.8, .95,
                        side * 1.2);
                    lock(p, v, color, side * 4.5, -5.3, .2, side * 5.7, 16, 2.9, .9,
                        side * .9);
                }
            }
            // Ten back locks run straight to y 16 or 17.4 with nearly zero bend, (i-4)·0.04,
            // followed by five unbent front locks with equal start and end x.
            case CosmeticData.HAIR_SERIS -> {
                for (int i = 0; i < 10; i++) lock(p, v, color, -4 + i * .89, -7.8, 4.6,
                    -4 + i * .89, 16 + i % 2 * 1.4, 5.2, .93, (i - 4) * .04);
                for (int i = 0; i < 5; i++) {
                    double x = -3.4 + i * 1.5;
                    lock(p, v, color, x, -8.4, -4.2, x, -5.3, -4.7, 1.05, 0);
                }
                // Already in model units, unlike locks: x ±3.7, y -6.5 to -5.2 pixels, z about
                // -4.6, which makes a flat band across the front in 0.84 shade.
                VfxMesh.triangle(p, v, new Vec3(-.23125, -.40625, -.284375),
                    new Vec3(.23125, -.40625, -.284375), new Vec3(.23125, -.325, -.290625),
                    shade(color, .84), 1f);
                VfxMesh.triangle(p, v, new Vec3(-.23125, -.40625, -.284375),
                    new Vec3(.23125, -.325, -.290625), new Vec3(-.23125, -.325, -.290625),
                    shade(color, .84), 1f);
                // Two long side strands per side reach y 11 and 15.2, with small bends of 0.25 and
                // 0.22 mirrored by side.
                for (int side : new int[]{-1, 1}) {
                    lock(p, v, color, side * 4.5, -7, -2.8, side * 4.2, 11, -1.7, .8,
                        side * .25);
                    lock(p, v, color, side * 4.5, -5.8, 1.5, side * 4.7, 15.2, 2.2, .8,
                        side * .22);
                }
            }
            default -> {}
        }
    }

    private CharacterHairMeshes() {}
}
