/*
 * Defines a block that starts output-mode training through ActiveTrainingService when a player
 * interacts with it. Only server-side player instances trigger the training, and the returned
 * result is derived from the level's f_46443_ flag.
 */
package dev.pritetra.world;

import dev.pritetra.player.progression.ActiveTrainingService;
import dev.pritetra.player.progression.TrainingMode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ManaTrainingCrystalBlock extends Block {
    public ManaTrainingCrystalBlock() {
        // The lambda passed to m_60953_ ignores the state and yields 8 for every block state.
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60955_().m_60953_(state -> 8));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A Player that is not a ServerPlayer fails this check, so the training starts only on the
        // server side of the interaction.
        if (player instanceof ServerPlayer serverPlayer) {
            ActiveTrainingService.start(serverPlayer, TrainingMode.OUTPUT);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
