// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack (item, count, tag; only what the mod uses).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    public static final ItemStack EMPTY = f_41583_;
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = Items.byId(ResourceLocation.m_135820_(tag.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, tag.m_128451_("Count"));
        if (tag.m_128425_("tag", Tag.TAG_COMPOUND)) stack.tag = tag.m_128469_("tag").m_6426_();
        return stack;
    }
    public static ItemStack of(CompoundTag tag) { return m_41712_(tag); }
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    public CompoundTag save(CompoundTag out) { return m_41739_(out); }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public boolean isEmpty() { return m_41619_(); }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public Item getItem() { return m_41720_(); }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public int getCount() { return m_41613_(); }
    public void m_41764_(int value) { count = value; }
    public void setCount(int value) { m_41764_(value); }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public ItemStack m_41620_(int n) { int taken = Math.min(n, m_41613_()); ItemStack part = m_41777_(); part.count = taken; m_41774_(taken); return part; }
    public ItemStack split(int n) { return m_41620_(n); }
    public ItemStack m_41777_() { if (m_41619_()) return f_41583_; ItemStack copy = new ItemStack(item, count); if (tag != null) copy.tag = tag.m_6426_(); return copy; }
    public ItemStack copy() { return m_41777_(); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public boolean hasTag() { return m_41782_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag getTag() { return m_41783_(); }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public CompoundTag getOrCreateTag() { return m_41784_(); }

    public int m_41741_() { return m_41720_().m_41459_(); }
    /**
     * Unlike vanilla, any damageable stack is unstackable even when undamaged; vanilla refuses
     * only damaged ones.
     */
    public boolean m_41753_() { return m_41741_() > 1 && !m_41763_(); }
    public int m_41776_() { return m_41720_().m_41462_(); }
    /**
     * Ignores the Unbreakable tag that vanilla checks, so any item with a positive max damage
     * counts as damageable and wears.
     */
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    /**
     * The hurt method below, unlike vanilla hurt and hurtAndBreak, rolls no Unbreaking and spares
     * no creative player.
     */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    // Wears the stack by amount; a worn-out stack loses one item.
    public void hurt(int amount) { if (!m_41763_()) return; m_41721_(m_41773_() + amount); if (m_41773_() >= m_41776_()) { m_41774_(1); m_41721_(0); } }
    /**
     * Shows a custom name as literal text, where vanilla parses it as a JSON text component.
     */
    public Component m_41786_() { CompoundTag display = tag == null ? null : tag.m_128469_("display"); return display != null && display.contains("Name") ? Component.m_237113_(display.m_128461_("Name")) : m_41720_().m_7626_(this); }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    /**
     * Unlike vanilla, an empty tag counts as equal to no tag here, and Forge capabilities are not
     * compared.
     */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return m_41656_(a, b) && (a.m_41619_() && b.m_41619_() || java.util.Objects.equals(a.tag == null || a.tag.m_128456_() ? null : a.tag, b.tag == null || b.tag.m_128456_() ? null : b.tag)); }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a == b || a.m_41613_() == b.m_41613_() && m_150942_(a, b); }

    // Entry points the host calls: right click in the air / on a block, and a melee hit.
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /**
     * Goes straight to the item, without vanilla's adventure-mode placement check or use
     * statistic.
     */
    public InteractionResult m_41661_(UseOnContext context) { return m_41720_().m_6225_(context); }
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }

    // Forge ICapabilityProvider: no stand-in item carries capabilities.
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return LazyOptional.empty(); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
