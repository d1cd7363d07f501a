// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.CubeDeformation (how much a box grows).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0F);
    final float grow;
    public CubeDeformation(float grow) { this.grow = grow; }
    public CubeDeformation m_171469_(float extra) { return new CubeDeformation(grow + extra); }
}
