// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity (position, level, state; NBT save/load).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; f_58858_ = pos.m_7949_(); }

    public void m_142466_(CompoundTag tag) {}
    protected void m_183515_(CompoundTag tag) {}

    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return f_58858_; }
    public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public void m_155250_(BlockState state) { }
    // Marks the block entity dirty; the stand-in level saves nothing to disk, so there is nothing more to flag.
    public void m_6596_() {}
    public void m_7651_() { f_58859_ = true; }
    public boolean m_58901_() { return f_58859_; }
    public void m_6339_() { f_58859_ = false; }
}
