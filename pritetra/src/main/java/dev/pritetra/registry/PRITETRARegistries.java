/*
 * Owns the mod's deferred registers under the "pritetra" namespace and registers the core items,
 * entity types, training block, mentor guides and main creative tab. EquipmentRegistries adds its
 * own entries to these same registers. register(bus) first loads EquipmentRegistries so that its
 * entries are queued, then attaches each register, plus CombatSounds.REGISTRY, to the mod bus. The
 * main tab and the client renderers reach these entries through the public RegistryObject fields.
 */
package dev.pritetra.registry;

import dev.pritetra.beast.core.BeastCoreItem;
import dev.pritetra.devtools.DebugManaCrystalItem;
import dev.pritetra.entity.AnimationTestDummy;
import dev.pritetra.entity.TrainingObject;
import dev.pritetra.entity.projectile.DeviantProjectile;
import dev.pritetra.entity.projectile.EarthProjectile;
import dev.pritetra.entity.projectile.FireProjectile;
import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.entity.projectile.ManaProjectile;
import dev.pritetra.entity.projectile.WaterProjectile;
import dev.pritetra.entity.projectile.WindProjectile;
import dev.pritetra.equipment.EquipmentRegistries;
import dev.pritetra.magic.deviant.MentorGuideItem;
import dev.pritetra.magic.deviant.MentorType;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.world.ManaTrainingCrystalBlock;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The registers are declared before the entries, since static initializers run from top to bottom
 * and every entry below calls register on one of them.
 */
public final class PRITETRARegistries {
    /// Forge registry entry point for the mod. Shared equipment content is
    /// owned by [EquipmentRegistries].
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "pritetra");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "pritetra");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "pritetra");
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "pritetra");
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "pritetra");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "pritetra");
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "pritetra");
    /**
     * Unlike the others, this register is keyed by a vanilla registry key rather than by a
     * ForgeRegistries entry.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "pritetra");

    public static final RegistryObject<Item> DEBUG_MANA_CRYSTAL = ITEMS.register("debug_mana_crystal", () -> new DebugManaCrystalItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BEAST_CORE = ITEMS.register("beast_core", BeastCoreItem::new);
    /**
     * The final builder call repeats the registry name with its namespace, as every entity type in
     * this class does.
     */
    public static final RegistryObject<EntityType<AnimationTestDummy>> ANIMATION_TEST_DUMMY = ENTITIES.register("animation_test_dummy", () -> EntityType.Builder.m_20704_(AnimationTestDummy::new, MobCategory.MISC).m_20699_(0.7F, 1.4F).m_20702_(8).m_20712_("pritetra:animation_test_dummy"));
    /**
     * The explicit <MagicBolt> type argument makes each projectile type below an
     * EntityType<MagicBolt>, even when its factory builds a subclass. This is what lets
     * ClientModEvents bind all of them to MagicBoltRenderer.
     */
    public static final RegistryObject<EntityType<MagicBolt>> MAGIC_BOLT = ENTITIES.register("magic_bolt", () -> EntityType.Builder.<MagicBolt>m_20704_(MagicBolt::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(64).m_20717_(1).m_20712_("pritetra:magic_bolt"));
    /**
     * The five elemental types use the same builder values as one another; they differ from
     * MAGIC_BOLT only in the integer passed to m_20702_, which is 96 here and 64 there.
     */
    public static final RegistryObject<EntityType<MagicBolt>> FIRE_PROJECTILE = ENTITIES.register("fire_projectile", () -> EntityType.Builder.<MagicBolt>m_20704_(FireProjectile::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(96).m_20717_(1).m_20712_("pritetra:fire_projectile"));
    public static final RegistryObject<EntityType<MagicBolt>> WATER_PROJECTILE = ENTITIES.register("water_projectile", () -> EntityType.Builder.<MagicBolt>m_20704_(WaterProjectile::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(96).m_20717_(1).m_20712_("pritetra:water_projectile"));
    public static final RegistryObject<EntityType<MagicBolt>> EARTH_PROJECTILE = ENTITIES.register("earth_projectile", () -> EntityType.Builder.<MagicBolt>m_20704_(EarthProjectile::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(96).m_20717_(1).m_20712_("pritetra:earth_projectile"));
    public static final RegistryObject<EntityType<MagicBolt>> WIND_PROJECTILE = ENTITIES.register("wind_projectile", () -> EntityType.Builder.<MagicBolt>m_20704_(WindProjectile::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(96).m_20717_(1).m_20712_("pritetra:wind_projectile"));
    public static final RegistryObject<EntityType<MagicBolt>> DEVIANT_PROJECTILE =
            ENTITIES.register("deviant_projectile", () -> EntityType.Builder.<MagicBolt>m_20704_(DeviantProjectile::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(96).m_20717_(1).m_20712_("pritetra:deviant_projectile"));
    /**
     * Built with the same values as the elemental types, except for the smaller 0.18F sizes.
     */
    public static final RegistryObject<EntityType<ManaProjectile>> MANA_PROJECTILE = ENTITIES.register("mana_projectile", () -> EntityType.Builder.<ManaProjectile>m_20704_(ManaProjectile::new, MobCategory.MISC).m_20699_(0.18F, 0.18F).m_20702_(96).m_20717_(1).m_20712_("pritetra:mana_projectile"));
    /**
     * The block is registered first, and the item below wraps it through TRAINING_CRYSTAL.get()
     * inside a supplier, so the block is resolved only when the item is constructed.
     */
    public static final RegistryObject<ManaTrainingCrystalBlock> TRAINING_CRYSTAL = BLOCKS.register("mana_training_crystal", ManaTrainingCrystalBlock::new);
    public static final RegistryObject<Item> TRAINING_CRYSTAL_ITEM = ITEMS.register("mana_training_crystal", () -> new BlockItem(TRAINING_CRYSTAL.get(), new Item.Properties()));
    /**
     * The training dummy and the mana target share the TrainingObject class and differ only in the
     * first float passed to m_20699_.
     */
    public static final RegistryObject<EntityType<TrainingObject>> TRAINING_DUMMY = ENTITIES.register("training_dummy", () -> EntityType.Builder.m_20704_(TrainingObject::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("pritetra:training_dummy"));
    public static final RegistryObject<EntityType<TrainingObject>> MANA_TARGET = ENTITIES.register("mana_target", () -> EntityType.Builder.m_20704_(TrainingObject::new, MobCategory.MISC).m_20699_(0.8F, 1.8F).m_20712_("pritetra:mana_target"));
    /**
     * ForgeSpawnEggItem receives the RegistryObject rather than the entity type, so the type is
     * resolved later; the two ints are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> TRAINING_DUMMY_ITEM = ITEMS.register("training_dummy", () -> new ForgeSpawnEggItem(TRAINING_DUMMY, 0x213C4D, 0x9DBECB, new Item.Properties()));
    public static final RegistryObject<Item> MANA_TARGET_ITEM = ITEMS.register("mana_target", () -> new ForgeSpawnEggItem(MANA_TARGET, 0x325769, 0x80D7ED, new Item.Properties()));
    /**
     * Registers one guide per MentorType, in enum order, named "mentor_" plus the lowercased
     * constant name. Locale.ROOT keeps the ids the same under every system locale, and the
     * explicit <Item> gives a RegistryObject<Item> list.
     */
    public static final List<RegistryObject<Item>> MENTOR_GUIDES = Arrays.stream(MentorType.values()).map(type -> ITEMS.<Item>register("mentor_" + type.name().toLowerCase(Locale.ROOT), () -> new MentorGuideItem(type))).toList();
    /// The mod's creative tab.
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.pritetra")).m_257737_(() -> new ItemStack(EquipmentRegistries.item("rune_component"))).m_257501_((p, out) -> {
        // The tab shows the items in the order of these calls, and each get() runs only when the
        // tab's contents are built.
        out.m_246326_(DEBUG_MANA_CRYSTAL.get());
        // The token is fetched by id because EquipmentRegistries exposes no field for it.
        out.m_246326_(EquipmentRegistries.item("mana_sustenance_token"));
        out.m_246326_(BEAST_CORE.get());
        out.m_246326_(TRAINING_CRYSTAL_ITEM.get());
        out.m_246326_(TRAINING_DUMMY_ITEM.get());
        out.m_246326_(MANA_TARGET_ITEM.get());
        MENTOR_GUIDES.forEach(item -> out.m_246326_(item.get()));
        // Items registered by other content packages, looked up by id.
        for (String id : new String[]{"rune_stone", "rune_lamp", "bestowment_altar", "obsidian_vault_core", "alacryan_inscription", "charwood", "obsidian_stairs"}) {
            // Each id is looked up by name when the tab's contents are built, so it must match an
            // item registered under the pritetra namespace by then.
            out.m_246326_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("pritetra", id)));
        }
    }).m_257652_());

    private PRITETRARegistries() {}

    /// Initializes equipment content, then attaches every register to the bus.
    public static void register(IEventBus bus) {
        // Calling this method loads EquipmentRegistries, whose static initializers queue its
        // items, blocks, menus and tabs on these registers before they are attached.
        EquipmentRegistries.initialize();
        ITEMS.register(bus); BLOCKS.register(bus); ENTITIES.register(bus); PARTICLES.register(bus);
        // CombatSounds keeps its own register, which is attached to the same bus alongside these.
        SOUNDS.register(bus); CombatSounds.REGISTRY.register(bus); MENUS.register(bus); EFFECTS.register(bus); TABS.register(bus);
    }
}
