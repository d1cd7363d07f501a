// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.PostChain (plain; a named post effect, no shaders).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class PostChain {
    private final ResourceLocation location;
    PostChain(ResourceLocation location) { this.location = location; }
    public String m_110022_() { return location.toString(); }
}
