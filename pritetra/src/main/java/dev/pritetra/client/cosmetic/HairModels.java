/*
 * Builds hair geometry for a numbered style and bakes it into a ModelPart. Every call adds a cap,
 * a back panel, two side panels and a row of fringe strips, with sizes picked per style. Styles 7,
 * 8, 2 and 9 add braid, spire or tail parts. Any style number not matched falls to the default
 * sizes. box builds a single part from the same six box arguments, in the order x, y, z, width,
 * height, depth.
 */
package dev.pritetra.client.cosmetic;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class HairModels {
    public static ModelPart make(int style) { MeshDefinition m = new MeshDefinition(); PartDefinition r = m.m_171576_();
        r.m_171599_("cap", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-4.4f,-8.65f,-4.35f,8.8f,1.8f,8.7f), PartPose.f_171404_);
        // Height of the back panel: style 1 gives 11 and style 7 gives 12. Styles 0, 3, 8, 9 and
        // any unlisted number get 5.
        float back = switch (style) { case 1 -> 11; case 2 -> 7; case 7 -> 12; case 6 -> 3; case 4 -> 8; case 5 -> 10; default -> 5; };
        r.m_171599_("back", CubeListBuilder.m_171558_().m_171481_(-4.35f,-7.5f,3.65f,8.7f,back,1.3f), PartPose.f_171404_);
        // Side panels hang 8 long for styles 1 and 5, 6 for style 4, and 3 otherwise; i 0 sits at
        // x -4.85 and i 1 at 3.9.
        float side = style == 1 || style == 5 ? 8 : (style == 4 ? 6 : 3);
        for (int i = 0; i < 2; i++) r.m_171599_("side"+i, CubeListBuilder.m_171558_().m_171481_(i==0?-4.85f:3.9f,-7.5f,-2.5f,0.95f,side,5.8f), PartPose.f_171404_);
        int fringe = style == 6 ? 2 : (style == 2 ? 5 : 4);
        for (int i = 0; i < fringe; i++) {
            // The strips share a 7.4 wide span, and each is 0.3 wider than its step so neighbours
            // overlap. With 4 strips the step is 1.85, strips start at -3.9, -2.05, -0.2 and 1.65,
            // and each is 2.15 wide.
            float x = -3.9f + i * 7.4f / fringe;
            // Style 3 lengthens each strip by 0.65, giving 2.6, 3.25, 3.9 and 4.55 for four
            // strips.
            float length = style == 3 ? 2.6f + i * 0.65f : (style == 9 ? 2.1f : (style == 1 ? 3.4f : 2.7f));
            float rot = style == 3 ? 0.22f : (style == 0 ? -0.12f : 0.0f);
            r.m_171599_("fringe"+i, CubeListBuilder.m_171558_().m_171481_(0,0,0,7.4f/fringe+0.3f,length,0.9f), PartPose.m_171423_(x,-7.15f,-4.7f,0,0,rot));
        }
        // Braid beads alternate x between -0.3 and 0.3 and step down 1.6 from y -1 to 7.
        if (style == 7) for (int i = 0; i < 6; i++) r.m_171599_("braid"+i, CubeListBuilder.m_171558_().m_171481_(-1,-1,-1,2,2,2), PartPose.m_171423_(i % 2 == 0 ? -0.3f : 0.3f, -1+i*1.6f, 5.2f, 0,0,0.25f));
        // Style 2 gets both five fringe strips and these spires. They sit at x -3, -1, 1 and 3,
        // and their z tilt (i - 1.5) * 0.12 gives -0.18, -0.06, 0.06 and 0.18, a symmetric fan.
        if (style == 8 || style == 2) for (int i = 0; i < 4; i++) r.m_171599_("spire"+i, CubeListBuilder.m_171558_().m_171481_(-0.7f,-3,0,1.4f,3,3), PartPose.m_171423_(-3+i*2,-8.7f,0,-0.18f,0,(i-1.5f)*0.12f));
        if (style == 9) r.m_171599_("tail", CubeListBuilder.m_171558_().m_171481_(-1,-1,0,2,6,2), PartPose.m_171423_(0,-5,5,0.25f,0,0));
        return LayerDefinition.m_171565_(m, 32, 32).m_171564_(); }
    public static ModelPart box(float x,float y,float z,float w,float h,float d) { MeshDefinition m = new MeshDefinition(); m.m_171576_().m_171599_("box", CubeListBuilder.m_171558_().m_171481_(x,y,z,w,h,d), PartPose.f_171404_); return LayerDefinition.m_171565_(m,32,32).m_171564_(); }
    private HairModels() { }
}
