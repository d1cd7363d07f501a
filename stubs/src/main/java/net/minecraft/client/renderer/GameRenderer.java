// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.GameRenderer (plain; the camera and the loaded post effect).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public Camera m_109153_() { return mainCamera; }
    public PostChain m_109149_() { return postEffect; }
    public void m_109128_(ResourceLocation location) { postEffect = new PostChain(location); }
    public void m_109086_() { postEffect = null; }
}
