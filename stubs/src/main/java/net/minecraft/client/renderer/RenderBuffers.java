// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderBuffers (plain; one discarding buffer source).
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
