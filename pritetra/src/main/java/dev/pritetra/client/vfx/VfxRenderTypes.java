/*
 * Defines the mod's render types by subclassing RenderType, which exposes its protected factory
 * m_173215_ and its state shards. Four fixed types use position-colour triangles. textured and
 * sprite lazily build one position-colour-texture type per texture and cache it. flushTextures
 * hands every cached type to the buffer source's m_109912_.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class VfxRenderTypes extends RenderType {
    /**
     * The class is never instantiated; the constructor exists only because a subclass must call a
     * super constructor.
     */
    private VfxRenderTypes() {super("unused", DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, 256, false, true, () -> {}, () -> {});}
    /**
     * MATERIAL uses a 32768-byte buffer and false for the final flag, whereas GLOW and SENSE pass
     * true.
     */
    public static final RenderType MATERIAL = m_173215_("pritetra_material", DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, 1 << 15, false, false, RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110661_(f_110110_).m_110687_(f_110114_).m_110691_(false));
    public static final RenderType HAIR = m_173215_("pritetra_hair", DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, 2048, false, false, RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110661_(f_110110_).m_110691_(false));
    /**
     * GLOW adds the m_110685_ shard and uses f_110115_ instead of MATERIAL's f_110114_ in
     * m_110687_.
     */
    public static final RenderType GLOW = m_173215_("pritetra_glow", DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, 2048, false, true, RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110685_(f_110139_).m_110661_(f_110110_).m_110687_(f_110115_).m_110691_(false));
    /**
     * SENSE matches GLOW except for its added m_110663_(f_110111_) shard.
     */
    public static final RenderType SENSE = m_173215_("pritetra_presence", DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, 2048, false, true, RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110111_).m_110687_(f_110115_).m_110691_(false));
    /**
     * One type is cached per distinct texture location, and the name embeds the id, so names stay
     * distinct.
     */
    private static final Map<ResourceLocation, RenderType> TEXTURES = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> SPRITES = new HashMap<>();
    public static RenderType textured(ResourceLocation texture) { return TEXTURES.computeIfAbsent(texture, id -> m_173215_("pritetra_textured_" + id, DefaultVertexFormat.f_85818_, VertexFormat.Mode.TRIANGLES, 1 << 15, false, true, RenderType.CompositeState.m_110628_().m_173292_(f_173101_).m_173290_(new RenderStateShard.TextureStateShard(id, false, false)).m_110685_(f_110139_).m_110661_(f_110110_).m_110687_(f_110114_).m_110691_(false))); }
    /**
     * Differs from textured only by its 4096-byte buffer and its f_110115_ shard, mirroring the
     * GLOW and MATERIAL difference.
     */
    public static RenderType sprite(ResourceLocation texture) { return SPRITES.computeIfAbsent(texture, id -> m_173215_("pritetra_sprite_" + id, DefaultVertexFormat.f_85818_, VertexFormat.Mode.TRIANGLES, 4096, false, true, RenderType.CompositeState.m_110628_().m_173292_(f_173101_).m_173290_(new RenderStateShard.TextureStateShard(id, false, false)).m_110685_(f_110139_).m_110661_(f_110110_).m_110687_(f_110115_).m_110691_(false))); }
    /**
     * Only types already created through textured or sprite are passed on.
     */
    public static void flushTextures(MultiBufferSource.BufferSource buffers) { for (RenderType type : TEXTURES.values()) buffers.m_109912_(type); for (RenderType type : SPRITES.values()) buffers.m_109912_(type); }
}
