/*
 * Keeps a client-side list of world effects sent by the server and draws them in the level. accept
 * filters each packet by distance and triggers its side effects: aura state, hit stop, camera
 * shake and screen flash. It also drops ground effects onto the surface below, merges persistent
 * effects with an earlier live copy, and appends the result to a capped list. render drops expired
 * entries, places each survivor relative to the camera and dispatches it by kind to a renderer,
 * then flushes the shared buffers. clear empties the list and resets the helper managers.
 */
package dev.pritetra.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.CastType;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.magic.vfx.SpellVisualProfile;
import dev.pritetra.magic.vfx.StageSixVisuals;
import dev.pritetra.network.s2c.WorldEffectPacket;
import dev.pritetra.player.classpath.ClassPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the client-only Forge event bus, so render is called for every level render stage.
 */
@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class WorldEffects {
    /**
     * start is the tick the effect first appeared and survives refreshes so the animation age
     * keeps running. until is the expiry tick, previous is the position to slide from, and
     * received is the tick this packet arrived.
     */
    private record Effect(WorldEffectPacket packet, long start, long until, Vec3 previous, long received) { }
    /**
     * Oldest entries sit at index 0, which is where eviction removes from.
     */
    private static final List<Effect> EFFECTS = new ArrayList<>();
    public static void accept(WorldEffectPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Compares against the configured distance squared, so a distance of 64 drops packets
        // whose measured value exceeds 4096.
        if (mc.f_91074_.m_20238_(packet.position()) > PRITETRAConfig.VFX_QUALITY.get().distance
                * PRITETRAConfig.VFX_QUALITY.get().distance) return;
        long now = mc.f_91073_.m_46467_();
        if (packet.kind() == EffectKind.AURA) CombatAuraState.accept(packet);
        // A scale above 1.0 is passed on as the heavy-hit flag.
        if (packet.kind() == EffectKind.MELEE) HitStopManager.contact(packet.owner(), packet.scale() > 1.0);
        Vec3 visualPosition = packet.position();
        // Ground effects, except bestowment_ceremony, snap to the first collider block on a ray
        // from 0.25 above to 8 below; if nothing is hit, the position stays unchanged.
        if (packet.kind() == EffectKind.GROUND && !packet.ability().equals("bestowment_ceremony")) {
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(
                    visualPosition.m_82520_(0.0, .25, 0.0), visualPosition.m_82520_(0.0, -8.0, 0.0),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.f_91074_));
            if (hit.m_6662_() == HitResult.Type.BLOCK)
                visualPosition = new Vec3(visualPosition.f_82479_, hit.m_82450_().f_82480_, visualPosition.f_82481_);
        }
        // Builds a packet carrying the adjusted position, with every other field copied, so later
        // code and the stored entry use the snapped point.
        packet = new WorldEffectPacket(packet.owner(), packet.ability(), packet.kind(), visualPosition,
                packet.direction(), packet.duration(), packet.scale(), packet.seed());
        // These defaults mean a brand-new effect starts now and has no slide, because previous
        // equals its own position.
        long first = now;
        Vec3 previous = packet.position();
        // For persistent kinds, a still-live entry with the same owner, ability and kind passes on
        // its start and position; if several match, the last one in the list wins.
        if (packet.kind() == EffectKind.AURA || packet.kind() == EffectKind.GROUND || packet.kind() == EffectKind.CONSTRUCT) {
            for (Effect old : EFFECTS) {
                if (old.packet.owner().equals(packet.owner()) && old.packet.ability().equals(packet.ability())
                        && old.packet.kind() == packet.kind() && now < old.until) {
                    first = old.start;
                    previous = old.packet.position();
                }
            }
            WorldEffectPacket captured = packet;
            // Removes every entry with that key, expired or not, so each key keeps at most one
            // entry for these kinds.
            EFFECTS.removeIf(other -> other.packet.owner().equals(captured.owner())
                    && other.packet.ability().equals(captured.ability()) && other.packet.kind() == captured.kind());
        }
        // Reduced particles halves the cap by integer division, so a cap of 25 becomes 12.
        int cap = PRITETRAConfig.VFX_QUALITY.get().effectCap
                / (PRITETRAConfig.REDUCED_PARTICLES.get() ? 2 : 1);
        while (EFFECTS.size() >= cap) EFFECTS.remove(0);
        // until is the arrival tick plus the packet duration.
        EFFECTS.add(new Effect(packet, first, now + packet.duration(), previous, now));
        double distance = mc.f_91074_.m_20238_(packet.position());
        // The value below 400 matches the squared measure above, so this holds within 20 blocks,
        // and only for impacts, explosions and melee.
        if (distance < 400.0 && (packet.kind() == EffectKind.IMPACT || packet.kind() == EffectKind.EXPLOSION
                || packet.kind() == EffectKind.MELEE)) {
            double strength = packet.kind() == EffectKind.EXPLOSION ? .80
                    : packet.kind() == EffectKind.MELEE && packet.scale() > 1.0 ? .55
                    : packet.kind() == EffectKind.MELEE ? .12 : .18;
            // Falls off linearly with distance: an explosion of scale 1 at 10 blocks gives 0.8 × 1
            // × (1 − 10/20) = 0.4.
            strength = strength * packet.scale() * (1.0 - Math.sqrt(distance) / 20.0);
            CameraShakeManager.shake(strength, 12);
            ScreenEffectManager.flash(CustomProjectileRenderer.color(CombatFeedback.theme(packet.ability())), 0.025F * packet.scale(), 8);
        }
    }
    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws once per frame, after particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Vec3 camera = event.getCamera().m_90583_();
        long now = mc.f_91073_.m_46467_();
        // Expired entries are pruned before drawing, so leaseFade never receives a negative
        // remaining time from a stale entry.
        EFFECTS.removeIf(effect -> now >= effect.until);
        for (Effect effect : EFFECTS) {
            WorldEffectPacket p = effect.packet;
            // Age in ticks plus the partial tick keeps animation smooth between ticks.
            float age = (now - effect.start) + event.getPartialTick();
            // Slides from the previous position to the new one over 10 ticks after receipt; at 5
            // ticks it is halfway there.
            Vec3 pos = effect.previous.m_165921_(p.position(),
                    Math.min(1.0, ((now - effect.received) + event.getPartialTick()) / 10.0));
            // Auras and constructs whose ability does not end in _position track their owner when
            // the owner is found in the level; otherwise they use the interpolated point.
            boolean follows = p.kind() == EffectKind.AURA
                    || (p.kind() == EffectKind.CONSTRUCT && !p.ability().endsWith("_position"));
            if (follows) {
                Player owner = mc.f_91073_.m_46003_(p.owner());
                if (owner != null) pos = owner.m_20182_();
            }
            // Uses the same distance limit as accept, but measured from the camera.
            if (pos.m_82557_(camera) > PRITETRAConfig.VFX_QUALITY.get().distance
                    * PRITETRAConfig.VFX_QUALITY.get().distance) continue;
            // Push and pop bracket each effect so its translation and rotations do not carry into
            // the next one.
            pose.m_85836_();
            pose.m_85837_(pos.f_82479_ - camera.f_82479_, pos.f_82480_ - camera.f_82480_,
                    pos.f_82481_ - camera.f_82481_);
            String theme = CombatFeedback.theme(p.ability());
            switch (p.kind()) {
                case AURA -> {
                    // Only stage-six abilities and mana_reservoir draw an aura here; other auras
                    // still update CombatAuraState but draw nothing.
                    if (StageSixVisuals.find(p.ability()).isPresent()) GroundEffectRenderer.renderAura(
                            pose, buffers, p.ability(), age, leaseFade(effect.until, now, event.getPartialTick()));
                    else if (p.ability().equals("mana_reservoir")) GroundEffectRenderer.render(
                            pose, buffers, p.ability(), age, leaseFade(effect.until, now, event.getPartialTick()));
                }
                case GROUND -> {
                    // Yaw is taken from the direction's x and z, so ground shapes face the cast
                    // direction.
                    pose.m_252781_(Axis.f_252436_.m_252961_((float)
                            Math.atan2(p.direction().f_82479_, p.direction().f_82481_)));
                    GroundEffectRenderer.render(pose, buffers, p.ability(), age,
                            leaseFade(effect.until, now, event.getPartialTick()));
                }
                // Receives progress as age divided by duration, a fraction that reaches 1 at
                // expiry.
                case TELEGRAPH, CHARGE -> TelegraphRenderer.render(pose, buffers, theme, age / p.duration(),
                        p.scale());
                case BEAM -> BeamRenderer.technique(pose, buffers, p.direction(), p.ability(), age);
                case CONSTRUCT -> PureConstructVisuals.render(pose, buffers, p, age,
                        leaseFade(effect.until, now, event.getPartialTick()));
                case PROJECTILE -> CustomProjectileRenderer.technique(pose, buffers, p.ability(), age, 1F);
                case TRAVEL -> TrailRenderer.render(pose, buffers, p.direction(), theme, age);
                case DASH -> {
                    TrailRenderer.render(pose, buffers, p.direction(), theme, age);
                    // The trail draws at the effect origin; the lift and yaw then apply only to
                    // the projectile body.
                    pose.m_85837_(0, .8, 0);
                    pose.m_252781_(Axis.f_252436_.m_252961_((float)
                            Math.atan2(p.direction().f_82479_, p.direction().f_82481_)));
                    CustomProjectileRenderer.technique(pose, buffers, p.ability(), age, 1F);
                }
                case CAST -> {
                    // An ability counts as a projectile here when it is on the augmenter path, has
                    // a visual profile that is not body-attached (a missing profile counts as
                    // attached), and its cast type is not AREA.
                    Optional<AbilityDefinition> augmenterDefinition = AbilityCatalog.find(p.ability())
                            .filter(definition ->
                                    definition.path() == ClassPath.AUGMENTER
                                            && !SpellVisualProfile.find(p.ability())
                                            .map(SpellVisualProfile::bodyAttached)
                                            .orElse(true));
                    boolean projectile = augmenterDefinition.isPresent()
                            && augmenterDefinition.get().castType()
                            != CastType.AREA;
                    if (projectile) {
                        pose.m_252781_(Axis.f_252436_.m_252961_(
                                (float) Math.atan2(p.direction().f_82479_, p.direction().f_82481_)));
                        CustomProjectileRenderer.technique(pose, buffers, p.ability(), age, .72F);
                    } else {
                        ImpactEffectSystem.render(pose, buffers, theme, age, p.duration(), .4F);
                    }
                }
                default -> ImpactEffectSystem.render(pose, buffers, theme, age, p.duration(), p.scale());
            }
            pose.m_85849_();
        }
        // Flushed after the loop so all effects are batched into one draw per render type.
        buffers.m_109912_(VfxRenderTypes.MATERIAL);
        buffers.m_109912_(VfxRenderTypes.GLOW);
        VfxRenderTypes.flushTextures(buffers);
    }
    /**
     * Fades from 1 to 0 over the last 5 ticks; with 2.5 ticks left it returns 0.5.
     */
    private static float leaseFade(long until, long now, float partial) {
        return Math.max(0.0F, Math.min(1.0F, (until - now - partial) / 5.0F));
    }
    /**
     * Resets all shared client VFX state, including managers fed by accept.
     */
    public static void clear() {
        EFFECTS.clear();
        TrailRenderer.clear();
        PresenceRenderer.clear();
        CameraShakeManager.clear();
        ScreenEffectManager.clear();
        HitStopManager.clear();
        CombatAuraState.clear();
    }
    private WorldEffects() { }
}
