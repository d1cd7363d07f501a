// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat (plain; a named format).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;
    /**
     * Only a name here; Minecraft's formats also list their vertex elements.
     */
    public VertexFormat(String name) { this.name = name; }
    @Override public String toString() { return name; }

    public enum Mode { LINES, DEBUG_LINES, TRIANGLES, TRIANGLE_STRIP, QUADS }
}
