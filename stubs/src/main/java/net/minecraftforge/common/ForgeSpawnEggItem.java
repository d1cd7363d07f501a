// Stand-in for Forge 47's net.minecraftforge.common.ForgeSpawnEggItem (spawn egg whose type is resolved late).
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight, Properties properties) { super(null, background, highlight, properties); this.type = type; }
    /**
     * Ignores the tag; Forge first honours an entity type named in it.
     */
    @Override public EntityType<?> m_43228_(CompoundTag tag) { return type.get(); }
}
