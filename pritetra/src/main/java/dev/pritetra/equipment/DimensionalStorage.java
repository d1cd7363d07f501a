/*
 * Keeps one server-wide store of ring inventories, each keyed by a UUID written into the ring
 * item's tag and saved with the overworld's data storage. identify gives a ring its id the first
 * time it is asked, get loads or creates the shared store, and inventory creates a container on
 * first request and marks the store dirty on every change so the data gets saved. owns checks that
 * the owner holds a ring with a given id, and unique also requires that id to appear exactly once
 * across online players; allowed filters which stacks may go inside. save and load round-trip the
 * containers through NBT, and load drops unknown capacities and out-of-range slots.
 */
package dev.pritetra.equipment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BundleItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public final class DimensionalStorage extends SavedData {
    private final Map<UUID, SimpleContainer> inventories = new HashMap<>();

    /**
     * The id is written into the stack's own tag, so later calls on the same stack return the same
     * id; getOrCreateTag also adds a tag to a ring that had none.
     */
    public static UUID identify(ItemStack ring) {
        CompoundTag tag = ring.getOrCreateTag();
        if (!tag.hasUUID("ringId")) tag.putUUID("ringId", UUID.randomUUID());
        return tag.getUUID("ringId");
    }

    public static DimensionalStorage get(ServerPlayer player) {
        // load runs when saved data exists, otherwise a fresh store is created; because it always
        // goes through the overworld, every dimension shares the same instance.
        return player.server.overworld().getDataStorage().computeIfAbsent(DimensionalStorage::load, DimensionalStorage::new, "pritetra_dimensional_storage");
    }

    /**
     * capacity only matters when the id is new; an existing container keeps its size even if a
     * different capacity is passed.
     */
    public SimpleContainer inventory(UUID id, int capacity) {
        return inventories.computeIfAbsent(id, ignored -> {
            SimpleContainer result = new SimpleContainer(capacity);
            // The listener marks the store dirty on each content change, so edits made through the
            // container are saved.
            result.addListener(container -> setDirty());
            // Creating even an empty container dirties the store, so a new id is saved before
            // anything is put in it.
            setDirty();
            return result;
        });
    }

    /**
     * Unlike identify this never creates a tag, so a ring without an id, or any other item, never
     * matches.
     */
    public static boolean matches(ItemStack stack, UUID id) {
        return stack.getItem() instanceof DimensionalRingItem && stack.hasTag() && stack.getTag().hasUUID("ringId") && stack.getTag().getUUID("ringId").equals(id);
    }

    /**
     * Counts every copy of the id in the main inventory, offhand and the six equipment slots of
     * all online players. For example, a copy in a second player's inventory makes the count 2 and
     * the result false.
     */
    public static boolean unique(ServerPlayer owner, UUID id) {
        int count = 0;
        List<ServerPlayer> viewers = new ArrayList<>(owner.server.getPlayerList().getPlayers());
        // The owner is added if the player list doesn't already hold it, so the owner is always
        // scanned.
        if (!viewers.contains(owner)) viewers.add(owner);
        for (ServerPlayer viewer : viewers) {
            for (ItemStack stack : viewer.getInventory().items) if (matches(stack, id)) count++;
            for (ItemStack stack : viewer.getInventory().offhand) if (matches(stack, id)) count++;
            for (int i = 0; i < EquipmentData.SLOTS; i++) if (matches(EquipmentService.data(viewer).get(i), id)) count++;
        }
        // A count of 1 is not enough on its own: that single copy must also be held by the owner.
        return count == 1 && owns(owner, id);
    }

    /**
     * Returns at the first match, searching the main inventory, then the offhand, then the
     * equipment slots.
     */
    public static boolean owns(ServerPlayer owner, UUID id) {
        for (ItemStack stack : owner.getInventory().items) if (matches(stack, id)) return true;
        for (ItemStack stack : owner.getInventory().offhand) if (matches(stack, id)) return true;
        for (int i = 0; i < EquipmentData.SLOTS; i++) if (matches(EquipmentService.data(owner).get(i), id)) return true;
        return false;
    }

    /**
     * Rejects rings, spawn eggs, mob buckets, bundles and shulker boxes, any item exposing an item
     * handler capability, and any stack whose tag carries BlockEntityTag or EntityTag data.
     */
    public static boolean allowed(ItemStack stack) {
        return !(stack.getItem() instanceof DimensionalRingItem) && !(stack.getItem() instanceof SpawnEggItem) && !(stack.getItem() instanceof MobBucketItem) && !(stack.getItem() instanceof BundleItem) && !(stack.getItem() instanceof BlockItem block && block.getBlock() instanceof ShulkerBoxBlock) && !stack.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent() && (!stack.hasTag() || (!stack.getTag().contains("BlockEntityTag") && !stack.getTag().contains("EntityTag")));
    }

    @Override
    public CompoundTag save(CompoundTag tag) {
        // One entry per ring id; the capacity is stored so load can rebuild a container of the
        // same size.
        ListTag list = new ListTag();
        for (Map.Entry<UUID, SimpleContainer> entry : inventories.entrySet()) {
            CompoundTag item = new CompoundTag();
            item.putUUID("id", entry.getKey());
            item.putInt("capacity", entry.getValue().getContainerSize());
            ListTag contents = new ListTag();
            for (int i = 0; i < entry.getValue().getContainerSize(); i++) {
                ItemStack stack = entry.getValue().getItem(i);
                // Empty slots are skipped, so each saved stack carries its own slot index.
                if (!stack.isEmpty()) {
                    CompoundTag saved = stack.save(new CompoundTag());
                    saved.putInt("slot", i);
                    contents.add(saved);
                }
            }
            item.put("items", contents);
            list.add(item);
        }
        tag.put("rings", list);
        return tag;
    }

    public static DimensionalStorage load(CompoundTag tag) {
        DimensionalStorage result = new DimensionalStorage();
        // 10 is the NBT compound tag type, so only compound entries are read.
        for (Tag raw : tag.getList("rings", 10)) {
            CompoundTag item = (CompoundTag) raw;
            int capacity = item.getInt("capacity");
            // Entries with no id or a capacity outside 18, 36, 54 and 108 are dropped; a missing
            // capacity key reads as 0 and is skipped.
            if (!item.hasUUID("id") || !Set.of(18, 36, 54, 108).contains(capacity)) continue;
            // Going through inventory() attaches the dirty listener, so the setItem calls below
            // also mark the freshly loaded store dirty.
            SimpleContainer inventory = result.inventory(item.getUUID("id"), capacity);
            for (Tag contentRaw : item.getList("items", 10)) {
                CompoundTag content = (CompoundTag) contentRaw;
                int slot = content.getInt("slot");
                // Slots outside the capacity are ignored, and if the same slot appears twice the
                // later entry wins.
                if (slot >= 0 && slot < capacity) inventory.setItem(slot, ItemStack.of(content));
            }
        }
        return result;
    }
}
