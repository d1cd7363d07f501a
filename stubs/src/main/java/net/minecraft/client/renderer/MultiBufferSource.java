// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource (plain; every buffer discards its vertices).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer DISCARD = new VertexConsumer() { };
        /**
         * One shared consumer that drops every vertex, and ending a batch does nothing;
         * Minecraft's buffers keep the vertices and endBatch draws them.
         */
        @Override public VertexConsumer m_6299_(RenderType type) { return DISCARD; }
        public void m_109911_() { }
        public void m_109912_(RenderType type) { }
    }
}
