/*
 * Block that serves as the Bestowment altar. It creates a BestowmentAltarEntity for its position
 * and ticks that entity through the entity's static tick method. It forwards a main-hand use by a
 * server player to BestowmentService.begin, which does all of the validation.
 */
package dev.pritetra.alacrya.bestowment;

import dev.pritetra.structure.vault.VaultRegistries;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Alacryan altar that starts a Bestowment ceremony when used. */
public final class BestowmentAltarBlock extends BaseEntityBlock {
    public BestowmentAltarBlock() {
        // Properties are copied from Blocks.f_50080_ and then adjusted. The lambda passed to
        // m_60953_ ignores the state and returns 3 for every state.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
                .m_60913_(50.0F, 1200.0F).m_60953_(state -> 3).m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BestowmentAltarEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // When level.f_46443_ is true no ticker is returned. Otherwise m_152132_ attaches the
        // ticker only when the requested type is the registered ALTAR_ENTITY type.
        return level.f_46443_ ? null
                : m_152132_(type, VaultRegistries.ALTAR_ENTITY.get(),
                        (tickLevel, tickPos, tickState, entity) ->
                                BestowmentAltarEntity.tick(tickLevel, tickPos, tickState, entity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Off-hand uses return PASS, so at most one call per use can reach begin.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof BestowmentAltarEntity altar) {
            BestowmentService.begin(serverPlayer, altar);
        }
        // The result depends only on level.f_46443_, not on whether begin accepted or refused. A
        // rejected attempt is therefore answered the same way as a successful one.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
