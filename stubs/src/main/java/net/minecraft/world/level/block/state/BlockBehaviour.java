// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour (block properties and the state base).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    // Right click on the block; the host calls it through BlockState.use.
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean canOcclude = true, hasCollision = true, isAir, liquid;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties, p = new Properties();
            p.destroyTime = from.destroyTime; p.explosionResistance = from.explosionResistance; p.canOcclude = from.canOcclude; p.hasCollision = from.hasCollision;
            p.isAir = from.isAir; p.liquid = from.liquid; p.lightEmission = from.lightEmission; return p;
        }
        public Properties m_60913_(float hardness, float resistance) { destroyTime = hardness; explosionResistance = Math.max(0F, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        /**
         * Also removes collision and occlusion, which vanilla air() does not, leaving that to a
         * separate noCollission call.
         */
        public Properties air() { isAir = true; return m_60910_(); }
        /**
         * Unlike vanilla liquid(), which only sets the flag, this also removes collision and
         * occlusion.
         */
        public Properties liquid() { liquid = true; return m_60910_(); }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
        protected abstract BlockState m_7160_();
        private Properties props() { return f_61112_.properties; }

        public Block m_60734_() { return f_61112_; }
        public boolean m_60713_(Block block) { return f_61112_ == block; }
        public boolean m_204336_(TagKey<Block> tag) { return f_61112_.tags.contains(tag); }
        public boolean m_60795_() { return props().isAir; }
        // Full opaque cube: what ray casts and "solid ground" checks treat as solid.
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return props().canOcclude && props().hasCollision; }
        public boolean m_280555_() { return props().hasCollision; }
        public FluidState m_60819_() { return props().liquid ? new FluidState(f_61112_) : FluidState.EMPTY; }
        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit); }
    }
}
