// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (Forge views over the BuiltInRegistries storage).
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only these eight of Forge's registries exist here; others, such as fluids, are absent.
 */
public final class ForgeRegistries {
    private ForgeRegistries() {}
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(MappedRegistry.forKey(Registries.BLOCK));
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(MappedRegistry.forKey(Registries.ITEM));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(MappedRegistry.forKey(Registries.SOUND_EVENT));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(MappedRegistry.forKey(Registries.MOB_EFFECT));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(MappedRegistry.forKey(Registries.ENTITY_TYPE));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(MappedRegistry.forKey(Registries.PARTICLE_TYPE));
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(MappedRegistry.forKey(Registries.BLOCK_ENTITY_TYPE));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(MappedRegistry.forKey(Registries.MENU));
}
