package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.phys.Vec3;

public final class ManaCoatingLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public ManaCoatingLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) { super(parent); }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float swing, float amount, float partial, float age, float yaw, float pitch) {
        String theme = CombatAuraState.theme(player.m_20148_());
        if (theme.isEmpty() || theme.equals("premonition")) return;
        String id = CombatAuraState.ability(player.m_20148_());
        PlayerModel<AbstractClientPlayer> model = m_117386_();
        ModelPart[] parts = {model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_};
        boolean slim = player.m_108564_().equals("slim");
        int tint = CustomProjectileRenderer.color(theme);
        int dark = switch (theme) {
            case "fire", "magma" -> 0x42291F;
            case "water", "ice" -> 0x173B50;
            case "wind", "plant" -> 0x193A2C;
            case "earth", "iron" -> 0x3C3933;
            default -> 0x293D4D;
        };
        boolean coat = id.contains("coat") || id.contains("mantle") || id.contains("reinforce") || id.startsWith("basic_") || id.equals("mana_construct");
        boolean guard = id.contains("guard");
        float pulse = (float)(0.65 + 0.12 * Math.sin(age * 0.12));
        VertexConsumer consumer = VfxMesh.glow(buffers);
        for (int partIndex = 0; partIndex < parts.length; partIndex++) {
            if (!(coat || guard || partIndex == 1 || partIndex == 2)) continue;
            pose.m_85836_();
            parts[partIndex].m_104299_(pose);
            double x0 = partIndex == 0 ? -4.0 : partIndex == 1 ? -3.0 : partIndex == 2 ? -1.0 : -2.0;
            double x1 = partIndex == 0 ? 4.0 : partIndex == 1 ? slim ? 0 : 1 : partIndex == 2 ? slim ? 2 : 3 : 2.0;
            double z0 = -2.0;
            double z1 = 2.0;
            double y0 = partIndex == 0 ? 0.0 : partIndex < 3 ? -2.0 : 0.0;
            double y1 = partIndex == 0 ? 12.0 : partIndex < 3 ? 10.0 : 12.0;
            if (partIndex == 1 || partIndex == 2) shell(pose, consumer, x0 - 0.025, 4.5, z0 - 0.025, x1 + 0.025, y1 + 0.025, z1 + 0.025, dark, pulse * 0.65f);
            if (coat || guard) shell(pose, consumer, x0 - 0.018, y0, z0 - 0.018, x1 + 0.018, y1, z1 + 0.018, tint, partIndex == 0 ? 0.09f : 0.13f);
            int bands = (theme.equals("earth") || theme.equals("iron")) ? 3 : guard ? 2 : 1;
            for (int band = 0; band < bands; band++) {
                double bandY = partIndex == 0 ? 3.0 + band * 3.2 : 6.0 + band * 1.1;
                shell(pose, consumer, x0 - 0.035, bandY, z0 - 0.035, x1 + 0.035, bandY + 0.16, z1 + 0.035, tint, pulse);
            }
            for (int face = 0; face < 2; face++) {
                double faceZ = face == 0 ? z0 - 0.035 : z1 + 0.035;
                double center = (x0 + x1) / 2.0;
                quad(pose, consumer, new Vec3(center - 0.045, y0 + 1.0, faceZ).m_82490_(0.0625f), new Vec3(center + 0.045, y0 + 1.0, faceZ).m_82490_(0.0625f), new Vec3(center + 0.045, y1 - 0.5, faceZ).m_82490_(0.0625f), new Vec3(center - 0.045, y1 - 0.5, faceZ).m_82490_(0.0625f), tint, pulse * 0.7f);
            }
            pose.m_85849_();
        }
    }

    static void firstPerson(PoseStack pose, MultiBufferSource buffers, ModelPart arm, boolean right, boolean slim, String theme) {
        int tint = CustomProjectileRenderer.color(theme), dark = switch (theme) { case "fire", "magma" -> 0x42291F; case "water", "ice" -> 0x173B50; case "wind", "plant" -> 0x193A2C; case "earth", "iron" -> 0x3C3933; default -> 0x293D4D; };
        double x0 = right ? -3.0 : -1.0, x1 = right ? (slim ? 0 : 1) : slim ? 2 : 3; VertexConsumer consumer = VfxMesh.glow(buffers); pose.m_85836_(); arm.m_104299_(pose);
        shell(pose, consumer, x0 - 0.025, 4.5, -2.025, x1 + 0.025, 10.025, 2.025, dark, 0.66f); shell(pose, consumer, x0 - 0.035, 6.0, -2.035, x1 + 0.035, 6.18, 2.035, tint, 0.74f); shell(pose, consumer, x0 - 0.035, 9.65, -2.035, x1 + 0.035, 9.83, 2.035, tint, 0.7f); pose.m_85849_();
    }

    private static void shell(PoseStack pose, VertexConsumer consumer, double x0, double y0, double z0, double x1, double y1, double z1, int color, float alpha) {
        Vec3 c000 = new Vec3(x0, y0, z0).m_82490_(0.0625f), c100 = new Vec3(x1, y0, z0).m_82490_(0.0625f),
                c010 = new Vec3(x0, y1, z0).m_82490_(0.0625f), c110 = new Vec3(x1, y1, z0).m_82490_(0.0625f),
                c001 = new Vec3(x0, y0, z1).m_82490_(0.0625f), c101 = new Vec3(x1, y0, z1).m_82490_(0.0625f),
                c011 = new Vec3(x0, y1, z1).m_82490_(0.0625f), c111 = new Vec3(x1, y1, z1).m_82490_(0.0625f);
        quad(pose, consumer, c000, c100, c110, c010, color, alpha);
        quad(pose, consumer, c101, c001, c011, c111, color, alpha);
        quad(pose, consumer, c001, c000, c010, c011, color, alpha);
        quad(pose, consumer, c100, c101, c111, c110, color, alpha);
        quad(pose, consumer, c010, c110, c111, c011, color, alpha);
        quad(pose, consumer, c001, c101, c100, c000, color, alpha);
    }

    private static void quad(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, float alpha) {
        VfxMesh.triangle(pose, consumer, a, b, c, color, alpha); VfxMesh.triangle(pose, consumer, a, c, d, color, alpha);
    }
}
