// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.DefaultVertexFormat (plain; named formats).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * Name only; real formats also hold vertex elements.
     */
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85818_ = new VertexFormat("POSITION_COLOR_TEX");
    public static final VertexFormat f_166850_ = new VertexFormat("POSITION_COLOR_NORMAL");
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
}
