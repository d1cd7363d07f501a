// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem (plain; GL state calls do nothing).
package com.mojang.blaze3d.systems;

public class RenderSystem {
    /**
     * Does nothing here; in Minecraft it switches the GL depth test off and on.
     */
    public static void disableDepthTest() { }
    public static void enableDepthTest() { }
}
