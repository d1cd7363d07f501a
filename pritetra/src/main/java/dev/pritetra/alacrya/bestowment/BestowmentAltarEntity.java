/*
 * Runs a timed Bestowment ceremony on an altar. begin records the owning player, the rune to be
 * granted and the start tick, and adds the altar position to VaultLocations. The static tick
 * advances the ceremony on the server, sending progress and effects every ten ticks. It cancels
 * the ceremony if the owner goes offline, fails the liveness check, changes level or moves away.
 * When progress reaches one, BestowmentService.reveal grants the rune and the fields are cleared.
 */
package dev.pritetra.alacrya.bestowment;

import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.BestowmentStatePacket;
import dev.pritetra.structure.vault.VaultLocations;
import dev.pritetra.structure.vault.VaultRegistries;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/** Altar block entity that tracks one player's running Bestowment ceremony. */
public final class BestowmentAltarEntity extends BlockEntity {
    /**
     * owner and result together mark an active ceremony: begin sets both, and completion or
     * cancelling nulls both.
     */
    private UUID owner;
    private RuneData result;
    /**
     * Level tick at which begin ran; progress is measured from here.
     */
    private long started;

    public BestowmentAltarEntity(BlockPos pos, BlockState state) {
        super(VaultRegistries.ALTAR_ENTITY.get(), pos, state);
    }

    public boolean active() {
        return owner != null && result != null;
    }

    public boolean ownedBy(UUID id) {
        return active() && owner.equals(id);
    }
    /**
     * Overwrites any ceremony already running without checking active().
     */
    public void begin(ServerPlayer player, RuneData rune) {
        owner = player.m_20148_();
        result = rune;
        started = player.m_284548_().m_46467_();
        m_6596_();
        VaultLocations.get(player.m_284548_()).add(f_58858_);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only an active ceremony is written, so an idle altar saves no owner and reloads as
        // inactive.
        if (active()) {
            tag.m_128362_("owner", owner);
            tag.m_128365_("result", result.save());
            tag.m_128356_("started", started);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // When the keys are absent, owner becomes null directly, result becomes null through the
        // empty Optional, and started reads as zero.
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
        result = RuneData.load(tag.m_128469_("result")).orElse(null);
        started = tag.m_128454_("started");
    }

    /** Switches the eight lamps placed in a ring around the altar. */
    private void lights(ServerLevel level, boolean value) {
        // Lamps sit at eight points 45 degrees apart on a circle of radius 6, rounded to whole
        // blocks one level below the altar. For example, i=0 gives (6,-1,0), and i=1 gives 6 times
        // cos or sin 45 degrees = 4.24, which rounds to (4,-1,4).
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4.0;
            BlockPos pos = f_58858_.m_7918_((int) Math.round(Math.cos(angle) * 6.0),
                    -1, (int) Math.round(Math.sin(angle) * 6.0));
            BlockState state = level.m_8055_(pos);
            // Positions holding no lamp are skipped, so the remaining lamps still switch.
            if (state.m_60713_(VaultRegistries.LAMP.get())) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, value), 2);
            }
        }
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BestowmentAltarEntity altar) {
        if (!(level instanceof ServerLevel serverLevel) || !altar.active()) {
            return;
        }
        ServerPlayer player = serverLevel.m_7654_().m_6846_().m_11259_(altar.owner);
        // Compared as a squared distance, 16 cancels once the owner is more than 4 blocks from the
        // altar centre. Cancelling turns the lamps off and drops the rune unrevealed.
        if (player == null || !player.m_6084_() || player.m_9236_() != serverLevel
                || player.m_20182_().m_82557_(pos.m_252807_()) > 16.0) {
            altar.lights(serverLevel, false);
            altar.owner = null;
            altar.result = null;
            altar.m_6596_();
            return;
        }

        int duration = StageSixData.bestowment().ceremonyTicks();
        // Elapsed ticks divided by the configured duration, clamped to 0..1. For example, 50
        // elapsed out of 200 gives 0.25.
        float progress = Math.max(0.0F, Math.min(1.0F,
                (float) (serverLevel.m_46467_() - altar.started) / duration));
        // Effects, lamp refresh and the state packet run only on every tenth level tick, while
        // completion is checked on every tick.
        if (serverLevel.m_46467_() % 10L == 0L) {
            altar.lights(serverLevel, true);
            player.m_20256_(Vec3.f_82478_);
            BestowmentStatePacket packet = new BestowmentStatePacket(player.m_20148_(), pos,
                    progress < 0.25F ? 0 : 1, progress, new CompoundTag());
            for (ServerPlayer observer : serverLevel.m_6907_()) {
                // Players within 96 blocks of the altar centre receive the packet.
                if (observer.m_20182_().m_82557_(pos.m_252807_()) <= 96.0 * 96.0) {
                    PRITETRANetwork.sendTo(observer, packet);
                }
            }
            CombatFeedback.emit(player, "bestowment_ceremony", EffectKind.GROUND,
                    Vec3.m_82539_(pos).m_82520_(0.0, -0.98, 0.0), 14, 1.0F);
            CombatFeedback.emit(player, "bestowment_column", EffectKind.BEAM,
                    pos.m_7494_().m_252807_(), new Vec3(0.0, 9.0, 0.0), 14, 1.0F);
            if (progress < 0.10F) {
                CombatSounds.play(serverLevel, "pure_mana", EffectKind.CONSTRUCT,
                        pos.m_252807_(), 1.0F);
            }
        }
        if (progress >= 1.0F) {
            // Reveal runs before the fields are cleared, because it reads the altar and the stored
            // result.
            BestowmentService.reveal(player, altar, altar.result);
            CombatFeedback.emit(player, "bestowment_ceremony", EffectKind.IMPACT,
                    pos.m_252807_().m_82520_(0.0, 1.3, 0.0), 30, 2.0F);
            altar.lights(serverLevel, false);
            altar.owner = null;
            altar.result = null;
            altar.m_6596_();
        }
    }

}
