// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType (plain; named types built from composite states).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType LINES = m_173215_("lines", DefaultVertexFormat.f_166850_, VertexFormat.Mode.LINES, 256, false, false, CompositeState.m_110628_().m_110691_(false));

    /**
     * The format, mode, buffer size and both flags are dropped; Minecraft's render type keeps them
     * for its buffers and sorting.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name + state.states, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { }) { };
    }
    /**
     * Each call builds a new type; Minecraft memoizes these per texture and hands back the same
     * one.
     */
    public static RenderType m_110458_(ResourceLocation texture) { return entity("entity_cutout_no_cull", texture); }
    public static RenderType m_110431_(ResourceLocation texture) { return entity("armor_cutout_no_cull", texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return entity("entity_translucent", texture); }
    public static RenderType m_110504_() { return LINES; }
    private static RenderType entity(String name, ResourceLocation texture) {
        return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false)).m_110661_(f_110110_).m_110691_(true));
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        private CompositeState(List<RenderStateShard> states) { this.states = states; }
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();
            private CompositeStateBuilder add(RenderStateShard shard) { states.add(shard); return this; }
            public CompositeStateBuilder m_173290_(TextureStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_173292_(ShaderStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110685_(TransparencyStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110663_(DepthTestStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110661_(CullStateShard shard) { return add(shard); }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard shard) { return add(shard); }
            /**
             * The outline flag is ignored; Minecraft records it in the composite state.
             */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(states)); }
        }
    }
}
