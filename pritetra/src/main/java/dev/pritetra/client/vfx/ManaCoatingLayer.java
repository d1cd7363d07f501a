/*
 * Renders a glowing, theme-coloured shell over a player's model parts in third person, plus a
 * fixed first-person arm version. Each frame it reads the equipment packet and the combat-aura
 * theme and ability keyed by m_20148_, then decides which parts get a full shell, bands and cords.
 * Each part is drawn after its own transform is applied to the pose. Boxes become six faces, and
 * each face becomes two triangles sent to VfxMesh.glow.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.client.equipment.EquipmentVisuals;
import dev.pritetra.network.s2c.EquipmentVisualPacket;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.phys.Vec3;

/** Pulsing mana shell drawn over the player's model parts, following their pose. */
public final class ManaCoatingLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public ManaCoatingLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) { super(parent); }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float swing, float dist, float partial, float age, float yaw, float pitch) {
        EquipmentVisualPacket equipment=EquipmentVisuals.get(player.m_20148_());
        // Drawing stops only when a packet exists and marks the visuals suppressed; a missing
        // packet does not stop it.
        if(equipment!=null&&equipment.suppressed())return;
        String theme=CombatAuraState.theme(player.m_20148_()); if(theme.isEmpty()||theme.equals("premonition"))return;
        String ability=CombatAuraState.ability(player.m_20148_());
        PlayerModel<AbstractClientPlayer> model=m_117386_();
        // Index order matters below: 0 gets an 8-by-12 box, 1 and 2 are the arms, and 3 and 4 get
        // 4-by-12 boxes.
        var parts=new ModelPart[]{model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_};
        boolean slim=player.m_108564_().equals("slim");
        // The core colour switch is duplicated in firstPerson, so changing a theme's colour means
        // editing both places. Themes that are not listed fall back to the default dark colour.
        int edge=CustomProjectileRenderer.color(theme), core=switch(theme){case "fire","magma"->0x42291F;case "water","ice"->0x173B50;case "earth","iron"->0x3C3933;case "wind","plant"->0x193A2C;default->0x293D4D;};
        // If neither robe nor plate is set, only the arms are drawn, as the loop below skips the
        // other parts.
        boolean robe = ability.contains("coat") || ability.contains("mantle") || ability.contains("reinforce") || ability.startsWith("basic_") || ability.equals("mana_construct");
        boolean plate= ability.contains("guard");
        // pulse swings between 0.53 and 0.77, repeating about every 52 age units (2π divided by
        // 0.12).
        float pulse=(float)(.65D+.12D*Math.sin(age*.12D));
        var consumer=VfxMesh.glow(buffers);
        for(int i=0;i<parts.length;i++) {
            if(!robe && !plate && i!=1 && i!=2) continue;
            pose.m_85836_(); parts[i].m_104299_(pose);
            // Bounds are in sixteenths around the part origin. A non-slim arm 1 spans x from -3 to
            // 1, while a slim one spans -2 to 1, losing its outer unit.
            double minX=i==0?-4D:i==1?(slim?-2D:-3D):i==2?-1D:-2D, maxX=i==0?4D:i==1?1D:i==2?(slim?2D:3D):2D;
            // grow widens the full shell by 0.018 in x and z so that it sits just outside the part
            // box.
            double minY=i==0?0D:i<3?-2D:0D, maxY=i==0?12D:i<3?10D:12D, minZ=-2D,maxZ=2D, grow=.018D;
            // Arms get a dark inner sleeve from the elbow down.
            if(i==1||i==2) shell(pose,consumer,minX-.025D,4.5D,minZ-.025D,maxX+.025D,maxY+.025D,maxZ+.025D,core,pulse*.65F);
            // Part 0 gets a fainter full shell (alpha 0.09) than the other parts (0.13).
            if(robe||plate) shell(pose,consumer,minX-grow,minY,minZ-grow,maxX+grow,maxY,maxZ+grow,edge,i==0?.09F:.13F);
            // Earth and iron always get three bands; otherwise plate gets two, and everything else
            // gets one.
            int bands=theme.equals("earth")||theme.equals("iron")?3:plate?2:1;
            for(int band=0;band<bands;band++) {
                // Part 0 places bands at y 3, 6.2 and 9.4, while the other parts place them at 6,
                // 7.1 and 8.2. Each band is 0.16 tall.
                double by=i==0?3D+band*3.2D:6D+band*1.1D;
                shell(pose,consumer,minX-.035D,by,minZ-.035D,maxX+.035D,by+.16D,maxZ+.035D,edge,pulse);
            }
            // Thin vertical cord on the front and back faces.
            for(int side=0;side<2;side++) { double z=side==0?minZ-.035D:maxZ+.035D, x=(minX+maxX)/2D, yy=minY+1D;
                // The cord is 0.09 wide, centred in x, and runs from minY+1 up to maxY-0.5.
                quad(pose,consumer,new Vec3(x-.045D,yy,z).m_82490_(.0625D),new Vec3(x+.045D,yy,z).m_82490_(.0625D),new Vec3(x+.045D,maxY-.5D,z).m_82490_(.0625D),new Vec3(x-.045D,maxY-.5D,z).m_82490_(.0625D),edge,pulse*.7F); }
            pose.m_85849_();
        }
    }

    /** First-person arm layer using the same theme colours as the third-person coating. */
    static void firstPerson(PoseStack pose, MultiBufferSource buffers, ModelPart arm, boolean right, boolean slim, String theme) {
        // The arm bounds mirror those used in third person, but the alphas are fixed rather than
        // driven by pulse.
        int edge=CustomProjectileRenderer.color(theme), core=switch(theme){case "fire","magma"->0x42291F;case "water","ice"->0x173B50;case "earth","iron"->0x3C3933;case "wind","plant"->0x193A2C;default->0x293D4D;};
        double minX=right?(slim?-2D:-3D):-1D, maxX=right?1D:(slim?2D:3D), minZ=-2D, maxZ=2D;
        var consumer=VfxMesh.glow(buffers); pose.m_85836_(); arm.m_104299_(pose);
        shell(pose,consumer,minX-.025D,4.5D,minZ-.025D,maxX+.025D,10.025D,maxZ+.025D,core,.66F);
        shell(pose,consumer,minX-.035D,6D,minZ-.035D,maxX+.035D,6.18D,maxZ+.035D,edge,.74F);
        shell(pose,consumer,minX-.035D,9.65D,minZ-.035D,maxX+.035D,9.83D,maxZ+.035D,edge,.7F);
        pose.m_85849_();
    }

    /**
     * Emits all six faces of an axis-aligned box. Each face's corners are listed in order around
     * its edge, so the triangle split in quad stays valid.
     */
    private static void shell(PoseStack pose, VertexConsumer c, double minX,double minY,double minZ,double maxX,double maxY,double maxZ,int color,float a) {
        // ModelPart coordinates are in sixteenths; multiply once at the vertex boundary (no nested scale).
        Vec3 x0y0z0=new Vec3(minX,minY,minZ).m_82490_(.0625D), x1y0z0=new Vec3(maxX,minY,minZ).m_82490_(.0625D), x0y1z0=new Vec3(minX,maxY,minZ).m_82490_(.0625D), x1y1z0=new Vec3(maxX,maxY,minZ).m_82490_(.0625D);
        Vec3 x0y0z1=new Vec3(minX,minY,maxZ).m_82490_(.0625D), x1y0z1=new Vec3(maxX,minY,maxZ).m_82490_(.0625D), x0y1z1=new Vec3(minX,maxY,maxZ).m_82490_(.0625D), x1y1z1=new Vec3(maxX,maxY,maxZ).m_82490_(.0625D);
        quad(pose,c,x0y0z0,x1y0z0,x1y1z0,x0y1z0,color,a); quad(pose,c,x1y0z1,x0y0z1,x0y1z1,x1y1z1,color,a);
        quad(pose,c,x0y0z1,x0y0z0,x0y1z0,x0y1z1,color,a); quad(pose,c,x1y0z0,x1y0z1,x1y1z1,x1y1z0,color,a);
        quad(pose,c,x0y1z0,x1y1z0,x1y1z1,x0y1z1,color,a); quad(pose,c,x0y0z1,x1y0z1,x1y0z0,x0y0z0,color,a);
    }

    /**
     * Splits a, b, d, e into triangles a-b-d and a-d-e, so the four points must be given in order
     * around the quad.
     */
    private static void quad(PoseStack pose, VertexConsumer c, Vec3 a,Vec3 b,Vec3 d,Vec3 e,int color,float alpha) { VfxMesh.triangle(pose,c,a,b,d,color,alpha); VfxMesh.triangle(pose,c,a,d,e,color,alpha); }
}
