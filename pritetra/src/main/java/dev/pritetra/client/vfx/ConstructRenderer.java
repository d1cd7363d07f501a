package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.pritetra.client.vfx.model.SpellMeshes;

import net.minecraft.client.renderer.MultiBufferSource;

/** Picks one of the four construct meshes (blade, shield, disk, orb) by kind. */
public final class ConstructRenderer {
    public static void render(PoseStack pose, MultiBufferSource buffers, int kind, float age, float alpha) {
        String[] mesh={"blade","shield","disk","orb"}; SpellMeshes.render(pose,buffers,"s6_construct_"+mesh[Math.floorMod(kind,4)],age,alpha);
    }

    private ConstructRenderer(){}
}
