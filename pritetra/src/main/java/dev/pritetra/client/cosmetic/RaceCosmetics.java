/*
 * Draws race-specific head details into the HAIR render type with VfxMesh primitives. Elves get an
 * ear on each side in skin colour, phoenixes get three hair-coloured spikes per side, and
 * Alacryans get two short ribbons. Any other race adds no geometry. All coordinates are fixed
 * offsets in whatever transform the pose currently holds.
 */
package dev.pritetra.client.cosmetic;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.client.vfx.VfxMesh;
import dev.pritetra.client.vfx.VfxRenderTypes;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.race.Race;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public final class RaceCosmetics {
    public static void render(Race race, PoseStack pose, MultiBufferSource buffers, CosmeticData data) {
        VertexConsumer overlay = buffers.m_6299_(VfxRenderTypes.HAIR);
        // Skin tone 6 uses a fixed colour rather than the table. Any other value is used directly
        // as an index into SKIN_COLORS.
        int skin = data.skinTone() == 6 ? 0xE6B592 : CosmeticData.SKIN_COLORS[data.skinTone()];
        // side -1 and 1 mirror the x coordinates, so both ears share one shape.
        if (race == Race.ELF) for (int side : new int[]{-1, 1}) {
            Vec3 root = new Vec3(0.25 * side, -0.28, -0.015);
            Vec3 mid = new Vec3(0.25 * side, -0.12, 0.06);
            Vec3 tip = new Vec3(0.39 * side, -0.30, 0.02);
            VfxMesh.triangle(pose, overlay, root, mid, tip, skin, 1);
            // The second triangle shares root and tip but swaps mid for a point further back in z,
            // giving the ear depth.
            VfxMesh.triangle(pose, overlay, root, tip, new Vec3(0.25 * side, -0.28, 0.09), skin, 1);
        }
        if (race == Race.PHOENIX) for (int side : new int[]{-1, 1}) for (int i = 0; i < 3; i++) {
            // Each spike starts 0.035 lower than the one before and reaches 0.025 further out.
            VfxMesh.spike(pose, overlay, new Vec3(0.26 * side, -0.28 + i * 0.035, 0.015), new Vec3(side * (0.31 + i * 0.025), -0.39 + i * 0.04, 0.06), 0.013, 4, data.hairColor(), 1);
        }
        if (race == Race.ALACRYAN) {
            // The two ribbons meet at (0, -0.43, -0.26), forming a small chevron.
            VfxMesh.ribbon(pose, overlay, new Vec3(-0.025, -0.40, -0.259), new Vec3(0, -0.43, -0.26), 0.006f, 0x7E8BC5, 0.8f);
            VfxMesh.ribbon(pose, overlay, new Vec3(0, -0.43, -0.26), new Vec3(0.025, -0.40, -0.259), 0.006f, 0x7E8BC5, 0.8f);
        }
    }
    private RaceCosmetics() { }
}
