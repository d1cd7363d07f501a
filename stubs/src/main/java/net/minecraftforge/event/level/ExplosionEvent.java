// Stand-in for Forge's net.minecraftforge.event.level.ExplosionEvent (no Explosion object: the level and the affected blocks/entities).
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    public ExplosionEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }

    /** Listeners may remove entries from the (mutable) lists before the explosion is applied. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> blocks;
        public Detonate(Level level, List<BlockPos> affectedBlocks, List<Entity> entityList) { super(level); this.blocks = affectedBlocks; }
        public List<BlockPos> getAffectedBlocks() { return blocks; }
    }
}
