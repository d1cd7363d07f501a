// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.culling.Frustum (plain; no culling, every box is visible).
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class Frustum {
    public Frustum(Matrix4f pose, Matrix4f projection) { }
    public boolean m_113029_(AABB box) { return true; }
}
