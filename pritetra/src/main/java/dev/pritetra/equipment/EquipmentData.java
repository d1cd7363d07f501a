/*
 * Holds one player's six artifact slots plus a sustenance token id, a sustenance toggle and a horn
 * style, and converts them to and from NBT. Each slot holds at most one item, and both null and
 * empty read back as EMPTY. grantToken creates the token id when needed and puts a token bound to
 * it into slot 5 whenever that slot is empty. load cleans its input: it drops items that are not
 * artifacts, cuts counts to 1, clamps the horn style to 0–3 and defaults sustenance to true.
 */
package dev.pritetra.equipment;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EquipmentData {
    public static final int SLOTS = 6;
    private final ItemStack[] slots = new ItemStack[SLOTS];
    private UUID tokenId;
    private boolean sustenance = true;
    private int hornStyle;

    /**
     * A null slot is returned as ItemStack.EMPTY, so callers never see null.
     */
    public ItemStack get(int index) { ItemStack stack = slots[checked(index)]; return stack == null ? ItemStack.EMPTY : stack; }
    /**
     * Counts above 1 are rejected before the index is checked, while an empty stack with count 0
     * is accepted.
     */
    public void set(int index, ItemStack stack) { if (stack.getCount() > 1) throw new IllegalArgumentException("Artifact stack"); slots[checked(index)] = stack; }
    private int checked(int index) { if (index < 0 || index >= SLOTS) throw new IllegalArgumentException("Equipment slot"); return index; }
    public int hornStyle() { return hornStyle; }
    public void hornStyle(int style) { if (style < 0 || style > 3) throw new IllegalArgumentException("Horn style"); hornStyle = style; }
    /**
     * The stored toggle alone is not enough, because the result stays false until grantToken has
     * set a token id.
     */
    public boolean sustenance() { return sustenance && tokenId != null; }
    public void sustenance(boolean value) { sustenance = value; }
    public UUID tokenId() { return tokenId; }
    /**
     * On fresh data, a new id is generated and a token tagged boundToken with that id is put in
     * slot 5. On later calls the id is kept, and a token is placed again only if slot 5 has been
     * emptied.
     */
    public void grantToken() { if (tokenId == null) tokenId = UUID.randomUUID(); if (slots[5] == null || slots[5].isEmpty()) { ItemStack token = new ItemStack(EquipmentRegistries.item("mana_sustenance_token")); token.getOrCreateTag().putUUID("boundToken", tokenId); slots[5] = token; } }
    /**
     * Compares the full registry key, so has("soul_ring") matches only pritetra:soul_ring.
     */
    public boolean has(String id) { for (ItemStack stack : slots) if (stack != null && !stack.isEmpty() && ForgeRegistries.ITEMS.getKey(stack.getItem()).toString().equals("pritetra:" + id)) return true; return false; }
    public ItemStack find(String id) { for (ItemStack stack : slots) if (stack != null && !stack.isEmpty() && ForgeRegistries.ITEMS.getKey(stack.getItem()).toString().equals("pritetra:" + id)) return stack; return ItemStack.EMPTY; }
    /**
     * Null slots are saved as empty compounds, so the list always has SLOTS entries and each list
     * index equals its slot.
     */
    public CompoundTag save() { CompoundTag tag = new CompoundTag(); ListTag list = new ListTag(); for (ItemStack stack : slots) list.add(stack == null ? new CompoundTag() : stack.save(new CompoundTag())); tag.put("slots", list); if (tokenId != null) tag.putUUID("tokenId", tokenId); tag.putBoolean("sustenance", sustenance); tag.putInt("hornStyle", hornStyle); return tag; }
    /**
     * Empty compounds, which have no id, and lists shorter than six both load as null slots. This
     * bypasses set(), so counts are cut to 1 here instead. A missing hornStyle reads as 0, a
     * stored 7 becomes 3 and -2 becomes 0.
     */
    public void load(CompoundTag nbt) { ListTag list = nbt.getList("slots", 10); for (int i = 0; i < SLOTS; i++) { CompoundTag tag = i < list.size() ? list.getCompound(i) : new CompoundTag(); ItemStack stack = null; if (tag.contains("id")) { stack = ItemStack.of(tag); if (!stack.isEmpty() && !(stack.getItem() instanceof ArtifactItem)) stack = null; if (stack != null && stack.getCount() > 1) stack.setCount(1); } slots[i] = stack; } tokenId = nbt.hasUUID("tokenId") ? nbt.getUUID("tokenId") : null; sustenance = !nbt.contains("sustenance") || nbt.getBoolean("sustenance"); hornStyle = Math.max(0, Math.min(3, nbt.getInt("hornStyle"))); }
}
