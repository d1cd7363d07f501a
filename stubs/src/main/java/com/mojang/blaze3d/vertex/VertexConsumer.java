// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexConsumer (plain; every vertex call is accepted and dropped).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    default VertexConsumer m_5483_(double x, double y, double z) { return this; }
    /**
     * Passes the point on unchanged and ignores the matrix; Minecraft's VertexConsumer first
     * transforms the point by the pose.
     */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return m_5483_(x, y, z); }
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)); }
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_5601_(float x, float y, float z) { return this; }
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return m_5601_(x, y, z); }
    default void m_5752_() { }
}
