// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderStateShard (plain; named shards, no GL state).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;

    /**
     * The setup and clear actions are dropped, so no shard here changes any GL state; Minecraft's
     * shards run them when a render type is set up and cleared.
     */
    public RenderStateShard(String name, Runnable setup, Runnable clear) { f_110133_ = name; }
    @Override public String toString() { return f_110133_; }

    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final ShaderStateShard f_173101_ = new ShaderStateShard("position_color_tex_shader");
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard("position_color_shader");
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always");
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    public static class TransparencyStateShard extends RenderStateShard { public TransparencyStateShard(String name) { super(name, () -> { }, () -> { }); } }
    public static class ShaderStateShard extends RenderStateShard { public ShaderStateShard(String name) { super(name, () -> { }, () -> { }); } }
    public static class CullStateShard extends RenderStateShard { public CullStateShard(boolean cull) { super("cull[" + cull + "]", () -> { }, () -> { }); } }
    public static class DepthTestStateShard extends RenderStateShard { public DepthTestStateShard(String function) { super("depth_test[" + function + "]", () -> { }, () -> { }); } }
    public static class WriteMaskStateShard extends RenderStateShard { public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask[color=" + color + ", depth=" + depth + "]", () -> { }, () -> { }); } }
    public static class TextureStateShard extends RenderStateShard { public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super("texture[" + texture + "]", () -> { }, () -> { }); } }
}
