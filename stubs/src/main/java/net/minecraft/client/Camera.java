// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera (plain; a position and angles set by the host).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;

    public Vec3 m_90583_() { return position; }
    public void m_90584_(Vec3 position) { this.position = position; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public void m_90572_(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
}
