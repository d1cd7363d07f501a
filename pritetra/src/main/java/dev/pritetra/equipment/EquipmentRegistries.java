/*
 * Registers the equipment content into the deferred registers owned by PRITETRARegistries as this
 * class loads. Its field initializers and static block run from top to bottom, and every item
 * passes through register(), which records it in BY_ID. block() adds a block together with a
 * BlockItem of the same id and collects that item in BLOCK_ITEMS. The static block then builds one
 * creative tab per group from the lists filled above. item(id) lets code elsewhere fetch any of
 * these items by id once the item registry has been filled.
 */
package dev.pritetra.equipment;

import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

/**
 * The field order matters: the two collections must be initialized before any field that calls
 * register() or block().
 */
public final class EquipmentRegistries {
    /**
     * Static initializers run in declaration order, so this map must come before the item fields;
     * if it were declared below them, register() would write to null. The insertion order follows
     * the order in which items are registered.
     */
    private static final Map<String, RegistryObject<Item>> BY_ID = new LinkedHashMap<>();
    /**
     * Filled by block() with the rune block items first, then the stone set items, in the order
     * they are created.
     */
    private static final List<RegistryObject<Item>> BLOCK_ITEMS = new ArrayList<>();

    // The ring menu is opened with a buffer carrying the ring id and capacity; the equipment menu needs none.
    public static final RegistryObject<MenuType<DimensionalRingMenu>> RING_MENU = PRITETRARegistries.MENUS.register("dimensional_ring", () -> IForgeMenuType.create(DimensionalRingMenu::new));
    public static final RegistryObject<MenuType<EquipmentMenu>> EQUIPMENT_MENU = PRITETRARegistries.MENUS.register("equipment", () -> IForgeMenuType.create((id, inv, buf) -> new EquipmentMenu(id, inv)));

    // Nine canonical melee weapons and Aldir's bow.
    public static final List<RegistryObject<Item>> WEAPONS = List.of(
            weapon("dawns_ballad", "sword", 4, -2.2F), weapon("crimson_blade", "sword", 4, -2.4F),
            weapon("twin_horns_dagger", "dagger", 2, -1.6F), weapon("shadow_dagger", "dagger", 2, -1.4F),
            weapon("asura_spear", "spear", 5, -2.7F), weapon("silver_lance", "spear", 5, -2.6F),
            weapon("earthborn_maul", "maul", 8, -3.3F), weapon("vritra_scythe", "scythe", 6, -2.9F),
            weapon("dwarven_war_axe", "axe", 7, -3.1F), register("aldirs_bow", CanonicalBowItem::new));
    // Eight outfits with one piece per armour slot: <outfit>_<helmet|chestplate|leggings|boots>.
    public static final List<RegistryObject<Item>> ARMOR = Stream.of("seris", "caera", "relic", "note", "xyrus", "alacrya", "tessia", "war")
            .flatMap(outfit -> Arrays.stream(ArmorItem.Type.values()).map(type -> register(outfit + "_" + type.m_266355_(), () -> new OutfitItem(outfit, type)))).toList();
    // Note's mask alone; worn on the head it replaces the nameplate with "Note".
    private static final RegistryObject<Item> NOTE_MASK = register("note_mask", () -> new OutfitItem("note_mask", ArmorItem.Type.HELMET));
    // Slots: 0 ring, 1 mirror, 2 neck, 3 charm, 4 relic, 5 token (granted by EquipmentData, never placed by hand).
    private static final List<RegistryObject<Item>> ARTIFACTS = List.of(
            artifact("soul_ring", 0), artifact("reflective_mirror", 1), artifact("phoenix_wyrm_pendant", 2), artifact("disguise_artifact", 2),
            artifact("suppression_charm", 3), artifact("conceal_artifact", 3), artifact("mourning_pearl", 4), artifact("tempus_warp", 4),
            artifact("lance_artifact", 4));
    /**
     * Each capacity is passed to DimensionalRingItem; all four values are multiples of nine.
     */
    private static final List<RegistryObject<Item>> RINGS = List.of(
            ring("dimensional_ring_lesser", 18), ring("dimensional_ring", 36), ring("dimensional_ring_greater", 54), ring("dimensional_ring_superior", 108));
    /**
     * Registered before BLOCKS is built, so the concat in the blocks tab lists it ahead of every
     * block item; the main tab in PRITETRARegistries also uses it as its icon.
     */
    private static final RegistryObject<Item> RUNE_COMPONENT = register("rune_component", () -> new Item(new Item.Properties()));
    // Four glowing rune blocks, one per rune tier, and five stone sets of block, polished block, bricks and brick stairs.
    public static final List<RegistryObject<Block>> BLOCKS = blocks();

    static {
        // The token is kept out of ARTIFACTS, so it does not appear in the artifacts tab, but it
        // is still in BY_ID, so the main tab can fetch it with item("mana_sustenance_token").
        artifact("mana_sustenance_token", 5); // listed in the main tab
        // Each icon id must be one that register() has recorded, or item() throws
        // IllegalArgumentException when the tab's icon is first built.
        tab("weapons", "dawns_ballad", WEAPONS);
        // Lists the armour pieces in outfit order, then slot order, and puts the mask last.
        tab("outfits", "relic_chestplate", concat(ARMOR, List.of(NOTE_MASK)));
        tab("artifacts", "mourning_pearl", ARTIFACTS);
        tab("rings", "dimensional_ring_superior", RINGS);
        // The icon id must match a name built in blocks() from a RuneTier constant, lowercased,
        // plus "_rune_block".
        tab("blocks", "regalia_rune_block", concat(List.of(RUNE_COMPONENT), BLOCK_ITEMS));
    }

    private EquipmentRegistries() {}

    // Loading this class registers the equipment items, blocks, menus and tabs; call it before the registers reach the bus.
    public static void initialize() {}

    /**
     * Looks the id up in BY_ID and throws for an unknown id. The get() call resolves the
     * RegistryObject, so this can only be used after the item registry has been filled, for
     * example from tab suppliers.
     */
    public static Item item(String id) {
        RegistryObject<Item> item = BY_ID.get(id);
        if (item == null) throw new IllegalArgumentException("Unknown equipment item: " + id);
        return item.get();
    }

    /**
     * Every item in this class is created through this method, so BY_ID covers weapons, armour,
     * the mask, artifacts, rings, the rune component and all block items.
     */
    private static RegistryObject<Item> register(String id, Supplier<? extends Item> factory) {
        RegistryObject<Item> item = PRITETRARegistries.ITEMS.register(id, factory);
        BY_ID.put(id, item);
        return item;
    }
    /**
     * The constructor runs only when Forge fills the item registry; until then the RegistryObject
     * holds just the id.
     */
    private static RegistryObject<Item> weapon(String id, String kind, int attack, float speed) { return register(id, () -> new CanonicalWeaponItem(id, kind, attack, speed)); }
    private static RegistryObject<Item> artifact(String id, int slot) { return register(id, () -> new ArtifactItem(id, slot)); }
    private static RegistryObject<Item> ring(String id, int capacity) { return register(id, () -> new DimensionalRingItem(id, capacity)); }

    /**
     * Adds one rune block per RuneTier constant, followed by four blocks for each of the five
     * stone sets, giving 20 stone blocks.
     */
    private static List<RegistryObject<Block>> blocks() {
        List<RegistryObject<Block>> result = new ArrayList<>();
        // Light is 6 + 3 × ordinal: ordinal 0 gives 6, 1 gives 9, 2 gives 12 and 3 gives 15. It is
        // a local variable in each pass of the loop, so each lambda captures its own value.
        for (RuneTier tier : RuneTier.values()) { int light = 6 + 3 * tier.ordinal(); result.add(block(tier.name().toLowerCase(Locale.ROOT) + "_rune_block", () -> new Block(stone().m_60953_(state -> light).m_60913_(3.0F, 9.0F)))); }
        for (String set : List.of("xyrus_marble", "alacryan_basalt", "darv_granite", "elenoir_limestone", "relictomb_stone")) {
            result.add(block(set, () -> new Block(stone())));
            result.add(block("polished_" + set, () -> new Block(stone())));
            // The bricks block is kept in a local variable because the stairs factory below needs
            // it.
            RegistryObject<Block> bricks = block(set + "_bricks", () -> new Block(stone()));
            result.add(bricks);
            // The stairs' base state is read lazily through bricks.get(); the bricks were
            // registered just before, so they exist by the time the stairs use that state.
            result.add(block(set + "_brick_stairs", () -> new StairBlock(() -> bricks.get().m_49966_(), stone())));
        }
        // Returns an unmodifiable copy, so the public BLOCKS list cannot be changed by callers.
        return List.copyOf(result);
    }
    private static BlockBehaviour.Properties stone() { return BlockBehaviour.Properties.m_60926_(Blocks.f_50069_); }
    private static RegistryObject<Block> block(String id, Supplier<Block> factory) {
        RegistryObject<Block> block = PRITETRARegistries.BLOCKS.register(id, factory);
        // Each block gets a BlockItem under the same id. block.get() sits inside the supplier
        // because Forge fills the block registry before the item registry.
        BLOCK_ITEMS.add(register(id, () -> new BlockItem(block.get(), new Item.Properties())));
        return block;
    }

    private static List<RegistryObject<Item>> concat(List<RegistryObject<Item>> first, List<RegistryObject<Item>> second) {
        // Keeps the items of the first list before those of the second and returns an unmodifiable
        // list.
        List<RegistryObject<Item>> result = new ArrayList<>(first); result.addAll(second); return List.copyOf(result);
    }
    /**
     * The tab's title key is "itemGroup.pritetra." followed by name; its contents are added in the
     * order of the given list each time the tab is built.
     */
    private static void tab(String name, String icon, List<RegistryObject<Item>> content) {
        PRITETRARegistries.TABS.register(name, () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.pritetra." + name))
                .m_257737_(() -> new ItemStack(item(icon))).m_257501_((parameters, out) -> content.forEach(item -> out.m_246326_(item.get()))).m_257652_());
    }
}
