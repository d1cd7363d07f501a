/*
 * Entity used to check GeckoLib animation playback: one controller keeps the idle animation
 * looping, and the per-instance cache holds its animation state.
 */
package dev.pritetra.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Non-living GeckoLib test entity that loops its idle animation; it has no attributes and keeps no state. */
public final class AnimationTestDummy extends Entity implements GeoEntity {
    /**
     * The string must match the key of the animation in the entity's GeckoLib animation file;
     * thenLoop restarts the animation each time it ends.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.animation_test_dummy.idle");
    /**
     * Built once per entity and handed back by getAnimatableInstanceCache, so GeckoLib keeps this
     * instance's controller state in it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AnimationTestDummy(EntityType<? extends AnimationTestDummy> type, Level level) { super(type, level); }

    /**
     * A transition of 0 ticks starts the idle animation at once, and setAndContinue keeps the
     * controller playing on every frame.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { controllers.add(new AnimationController<>(this, "idle", 0, state -> state.setAndContinue(IDLE))); }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * These three overrides are empty because the entity has no synced data and writes nothing to
     * its save tag.
     */
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    /**
     * Returns Forge's spawning packet so the client can create this modded entity when it comes
     * into view.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
