// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries (the built-in registries; order = registration order).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    public static final Registry<Block> BLOCK = MappedRegistry.forKey(Registries.BLOCK);
    public static final Registry<Item> ITEM = MappedRegistry.forKey(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = MappedRegistry.forKey(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = MappedRegistry.forKey(Registries.MOB_EFFECT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = MappedRegistry.forKey(Registries.ENTITY_TYPE);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = MappedRegistry.forKey(Registries.PARTICLE_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = MappedRegistry.forKey(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = MappedRegistry.forKey(Registries.MENU);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = MappedRegistry.forKey(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = MappedRegistry.forKey(Registries.STRUCTURE_PIECE);
    public static final Registry<CreativeModeTab> f_279662_ = MappedRegistry.forKey(Registries.f_279569_), CREATIVE_MODE_TAB = f_279662_;
}
