package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.SpellVisualProfile;
import dev.pritetra.network.s2c.WorldEffectPacket;
import dev.pritetra.player.classpath.ClassPath;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class WorldEffects {
    private record Effect(WorldEffectPacket packet, long start, long until, Vec3 previous, long received) {}

    private static final List<Effect> EFFECTS = new ArrayList<>();

    public static void accept(WorldEffectPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null
                || minecraft.f_91074_.m_20238_(packet.position())
                        > PRITETRAConfig.VFX_QUALITY.get().distance * PRITETRAConfig.VFX_QUALITY.get().distance) {
            return;
        }
        long now = minecraft.f_91073_.m_46467_();
        if (packet.kind() == dev.pritetra.magic.vfx.EffectKind.AURA) {
            CombatAuraState.accept(packet);
        }
        if (packet.kind() == dev.pritetra.magic.vfx.EffectKind.MELEE) {
            HitStopManager.contact(packet.owner(), packet.scale() > 1);
        }
        // Ground effects are snapped down onto the first solid block below the reported position.
        Vec3 visualPosition = packet.position();
        if (packet.kind() == dev.pritetra.magic.vfx.EffectKind.GROUND) {
            var hit = minecraft.f_91073_.m_45547_(new ClipContext(visualPosition.m_82520_(0, 0.25, 0), visualPosition.m_82520_(0, -8.0, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, minecraft.f_91074_));
            if (hit.m_6662_() == HitResult.Type.BLOCK) visualPosition = new Vec3(visualPosition.f_82479_, hit.m_82450_().f_82480_, visualPosition.f_82481_);
        }
        packet = new WorldEffectPacket(packet.owner(), packet.ability(), packet.kind(), visualPosition, packet.direction(), packet.duration(), packet.scale(), packet.seed());
        long first = now;
        Vec3 previous = packet.position();
        if (packet.kind() == dev.pritetra.magic.vfx.EffectKind.AURA || packet.kind() == dev.pritetra.magic.vfx.EffectKind.GROUND || packet.kind() == dev.pritetra.magic.vfx.EffectKind.CONSTRUCT) {
            for (var old : EFFECTS) {
                if (old.packet.owner().equals(packet.owner())
                        && old.packet.ability().equals(packet.ability())
                        && old.packet.kind() == packet.kind()
                        && now < old.until) {
                    first = old.start;
                    previous = old.packet.position();
                }
            }
            WorldEffectPacket captured = packet;
            EFFECTS.removeIf(old -> old.packet.owner().equals(captured.owner())
                    && old.packet.ability().equals(captured.ability()) && old.packet.kind() == captured.kind());
        }
        int cap = PRITETRAConfig.VFX_QUALITY.get().effectCap / (Boolean.TRUE.equals(dev.pritetra.config.PRITETRAConfig.REDUCED_PARTICLES.get()) ? 2 : 1);
        while (EFFECTS.size() >= cap) EFFECTS.remove(0);
        EFFECTS.add(new Effect(packet, first, now + packet.duration(), previous, now));
        // Nearby hits and detonations shake the camera and flash the screen, weaker with distance.
        double distSq = minecraft.f_91074_.m_20238_(packet.position());
        if (distSq < 400 && (packet.kind() == dev.pritetra.magic.vfx.EffectKind.IMPACT || packet.kind() == dev.pritetra.magic.vfx.EffectKind.EXPLOSION || packet.kind() == dev.pritetra.magic.vfx.EffectKind.MELEE)) {
            double strength = (packet.kind() == dev.pritetra.magic.vfx.EffectKind.EXPLOSION ? 0.8 : packet.kind() == dev.pritetra.magic.vfx.EffectKind.MELEE && packet.scale() > 1 ? 0.55 : packet.kind() == dev.pritetra.magic.vfx.EffectKind.MELEE ? 0.12 : 0.18) * packet.scale() * (1 - Math.sqrt(distSq) / 20);
            CameraShakeManager.shake(strength, 12);
            ScreenEffectManager.flash(CustomProjectileRenderer.color(CombatFeedback.theme(packet.ability())), 0.025F * packet.scale(), 8);
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        Vec3 camera = event.getCamera().m_90583_();
        long now = minecraft.f_91073_.m_46467_();
        EFFECTS.removeIf(effect -> now >= effect.until);
        for (var effect : EFFECTS) {
            var f = effect.packet;
            float age = now - effect.start + event.getPartialTick();
            Vec3 pos = effect.previous.m_165921_(f.position(), Math.min(1, (now - effect.received + event.getPartialTick()) / 10.0));
            if (f.kind() == dev.pritetra.magic.vfx.EffectKind.AURA || f.kind() == dev.pritetra.magic.vfx.EffectKind.CONSTRUCT && !f.ability().endsWith("_position")) {
                var owner = minecraft.f_91073_.m_46003_(f.owner());
                if (owner != null) pos = owner.m_20182_();
            }
            if (pos.m_82557_(camera) > PRITETRAConfig.VFX_QUALITY.get().distance * PRITETRAConfig.VFX_QUALITY.get().distance) continue;
            pose.m_85836_();
            pose.m_85837_(pos.f_82479_ - camera.f_82479_, pos.f_82480_ - camera.f_82480_, pos.f_82481_ - camera.f_82481_);
            String theme = CombatFeedback.theme(f.ability());
            switch (f.kind()) {
                case AURA -> { if (f.ability().equals("mana_reservoir")) GroundEffectRenderer.render(pose, buffers, f.ability(), age, leaseFade(effect.until, now, event.getPartialTick())); }
                case GROUND -> {
                    pose.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(f.direction().f_82479_, f.direction().f_82481_)));
                    GroundEffectRenderer.render(pose, buffers, f.ability(), age, leaseFade(effect.until, now, event.getPartialTick()));
                }
                case TELEGRAPH, CHARGE -> TelegraphRenderer.render(pose, buffers, theme, age / f.duration(), f.scale());
                case BEAM -> BeamRenderer.technique(pose, buffers, f.direction(), f.ability(), age);
                case CONSTRUCT -> {
                    if (f.ability().startsWith("guardian_arrow")) GroundEffectRenderer.render(pose, buffers, "guardian_arrow", age, leaseFade(effect.until, now, event.getPartialTick()));
                    else if (f.ability().equals("construct_array")) {
                    for (int i = 0; i < 4; i++) {
                        pose.m_85836_();
                        double angle = now * 0.06 + i * Math.PI / 2;
                        pose.m_85837_(Math.cos(angle) * 1.1, 1.0, Math.sin(angle) * 1.1);
                        pose.m_252781_(Axis.f_252436_.m_252961_((float) -angle));
                        ConstructRenderer.render(pose, buffers, i, age, 1);
                        pose.m_85849_();
                    }
                    } else {
                        pose.m_252880_(0, 1, 0);
                        ConstructRenderer.render(pose, buffers, (int) f.scale() - 1, age, 1);
                    }
                }
                case PROJECTILE -> CustomProjectileRenderer.technique(pose, buffers, f.ability(), age, 1);
                case TRAVEL -> TrailRenderer.render(pose, buffers, f.direction(), theme, age);
                case DASH -> {
                    TrailRenderer.render(pose, buffers, f.direction(), theme, age);
                    pose.m_85837_(0, 0.8, 0);
                    pose.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(f.direction().f_82479_, f.direction().f_82481_)));
                    CustomProjectileRenderer.technique(pose, buffers, f.ability(), age, 1);
                }
                case CAST -> {
                    // Detached Augmenter spells other than area casts are drawn as a smaller projectile.
                    var definition = AbilityCatalog.find(f.ability());
                    if (definition.isPresent() && definition.get().path() == ClassPath.AUGMENTER
                            && !SpellVisualProfile.find(f.ability()).map(SpellVisualProfile::bodyAttached).orElse(true)
                            && definition.get().castType() != CastType.AREA) {
                        pose.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(f.direction().f_82479_, f.direction().f_82481_)));
                        CustomProjectileRenderer.technique(pose, buffers, f.ability(), age, 0.72F);
                    } else {
                        ImpactEffectSystem.render(pose, buffers, theme, age, f.duration(), 0.4f);
                    }
                }
                default -> ImpactEffectSystem.render(pose, buffers, theme, age, f.duration(), f.scale());
            }
            pose.m_85849_();
        }
        buffers.m_109912_(VfxRenderTypes.MATERIAL);
        buffers.m_109912_(VfxRenderTypes.GLOW);
        VfxRenderTypes.flushTextures(buffers);
    }

    private static float leaseFade(long until, long now, float partial) {
        return Math.max(0f, Math.min(1f, (until - now - partial) / 5f));
    }

    public static void clear() {
        EFFECTS.clear();
        TrailRenderer.clear();
        PresenceRenderer.clear();
        CameraShakeManager.clear();
        ScreenEffectManager.clear();
        HitStopManager.clear();
        CombatAuraState.clear();
    }

    private WorldEffects() {}
}
