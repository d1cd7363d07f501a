/*
 * Draws one impact burst at the current pose origin, picked by a theme string and animated by age
 * over life. Fire, magma and pure_mana first add a sprite layer. Then every theme gets a
 * procedural mesh whose pieces spread outward as age grows and fade with alpha. Any unlisted theme
 * falls through to a generic ring-and-shards burst.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.pritetra.config.PRITETRAConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public final class ImpactEffectSystem {
    public static void render(PoseStack poseStack, MultiBufferSource buffer, String theme, float age, float life, float scale) {
        if (theme.equals("fire") || theme.equals("magma")) SpriteEffects.fireImpact(poseStack, buffer, age, life, scale);
        if (theme.equals("pure_mana")) SpriteEffects.contact(poseStack, buffer, age, life, scale);
        // alpha falls linearly from 1 to 0 over life and stays at 0 after; low quality halves the
        // piece count from 16 to 8.
        VertexConsumer consumer = VfxMesh.glow(buffer); float alpha = Math.max(0, 1 - age / life); int color = CustomProjectileRenderer.color(theme); int n = PRITETRAConfig.VFX_QUALITY.get() == VfxQuality.LOW ? 8 : 16;
        // A step of about 2.4 radians scatters debris around the circle; height
        // 0.25+0.045·age−0.003·age² peaks at age 7.5. Push/pop keep each piece's translate and
        // scale separate, and earth uses the stone_shot mesh.
        if (theme.equals("earth") || theme.equals("iron") || theme.equals("ice")) for (int i=0;i<n;i++){ double a=i*2.399,r=age*0.045*scale; Vec3 p=new Vec3(Math.cos(a)*r,0.25+age*0.045-age*age*0.003,Math.sin(a)*r); poseStack.m_85836_(); poseStack.m_85837_(p.f_82479_,p.f_82480_,p.f_82481_); poseStack.m_85841_(0.13f*scale,0.13f*scale,0.13f*scale); dev.pritetra.client.vfx.model.SpellMeshes.render(poseStack,buffer,theme.equals("earth") ? "stone_shot" : theme+"_projectile",age,alpha); poseStack.m_85849_(); }
        else if (theme.equals("water")) { for (int i=0;i<n;i++){ double a=i*Math.PI*2/n,r=age*0.06*scale; Vec3 p=new Vec3(Math.cos(a)*r,Math.sin(age*0.15)*(0.4+i%3*0.12)*scale,Math.sin(a)*r); TrailRenderer.tube(poseStack,consumer,p,p.m_82520_(Math.cos(a)*0.1,0.1,Math.sin(a)*0.1),0.025*alpha,0xD4FAFF,0.8f*alpha,5); } VfxMesh.ring(poseStack,consumer,0.2+age*0.07*scale,0,0.025,32,0x88DBE6,0.5f*alpha); }
        else if (theme.equals("fire") || theme.equals("magma")) { for(int i=0;i<n;i++){ double a=i*2.4,r=age*0.045*scale; Vec3 p=new Vec3(Math.cos(a)*r,0.12+age*0.035,Math.sin(a)*r); VfxMesh.spike(poseStack,consumer,p,p.m_82520_(Math.cos(a)*0.2,0.18,Math.sin(a)*0.2),0.06*alpha*scale,5,i%2==0?0xFFDC7F:color,alpha); } VfxMesh.ring(poseStack,consumer,0.2+age*0.1*scale,0,0.05,32,0xFFB857,0.7f*alpha); }
        else if (theme.equals("wind") || theme.equals("sound")) { for(int i=0;i<3;i++){ poseStack.m_85836_(); poseStack.m_252781_(Axis.f_252403_.m_252977_(i*45)); VfxMesh.ring(poseStack,consumer,(0.15+age*0.09*scale)*(1-i*0.18),0,0.018,32,i==0?0xF5FFF8:color,0.65f*alpha); poseStack.m_85849_(); } }
        else if (theme.equals("lightning")) for(int i=0;i<n;i++){ double a=i*2.4; Vec3 c=new Vec3(Math.cos(a)*age*0.05*scale,Math.sin(a*2)*0.3,Math.sin(a)*age*0.05*scale); Vec3 mid=c.m_82490_(0.6).m_82520_(Math.sin(i*4)*0.13,0.1,0); VfxMesh.ribbon(poseStack,consumer,Vec3.f_82478_,mid,0.024f,color,alpha); VfxMesh.ribbon(poseStack,consumer,mid,c,0.012f,0xE8F8FF,alpha); }
        else if (theme.equals("plant")) for(int i=0;i<8;i++){ double a=i*0.78,r=age*0.045; Vec3 c=new Vec3(Math.cos(a)*r,0.2+Math.sin(age*0.1)*0.3,Math.sin(a)*r); VfxMesh.triangle(poseStack,consumer,c,c.m_82520_(0.12,0.03,0),c.m_82520_(0.06,0.14,0.08),color,alpha);
        } else { VfxMesh.ring(poseStack,consumer,0.15+age*0.075*scale,0,0.025,32,0xECFFFF,0.65f*alpha); for(int i=0;i<8;i++){ double a=i*Math.PI/4,r=age*0.03*scale; Vec3 c=new Vec3(Math.cos(a)*r,Math.sin(a*3)*0.12,Math.sin(a)*r); VfxMesh.triangle(poseStack,consumer,c,c.m_82520_(0.05*scale,0.1*scale,0),c.m_82520_(-0.06*scale,0.03*scale,0.05*scale),0xA8DAE5,alpha); } }
    }
    private ImpactEffectSystem(){}
}
