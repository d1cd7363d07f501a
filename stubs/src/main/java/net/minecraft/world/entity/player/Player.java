// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (profile, inventory-backed equipment, abilities, food, experience, drops, tick events).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile; private final Inventory inventory; private final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData(); // foodData
    public int f_36078_, f_36079_; public float f_36080_; // experienceLevel, totalExperience, experienceProgress
    public AbstractContainerMenu f_36096_; // containerMenu (null while no menu is open)

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId() != null ? profile.getId() : UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8)));
        this.inventory = new Inventory(this);
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yRot, 0.0F);
    }
    public static AttributeSupplier.Builder m_36340_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1F).m_22266_(Attributes.f_22283_); }
    /**
     * This is fixed at 1.62; vanilla drops it to 1.27 when crouching and to 0.4 when swimming.
     */
    @Override protected float m_6380_(float width, float height) { return 1.62F; }

    public GameProfile m_36316_() { return gameProfile; }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return m_150109_(); }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return f_36097_; }
    public FoodData getFoodData() { return m_36324_(); }
    public void m_36399_(float exhaustion) { if (!abilities.f_35934_ && !m_9236_().f_46443_) f_36097_.m_38703_(exhaustion); }
    public boolean m_36325_() { return m_21223_() > 0.0F && m_21223_() < m_21233_(); }
    @Override public boolean m_6087_() { return !m_5833_(); }

    // equipment lives in the inventory
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : slot == EquipmentSlot.OFFHAND ? inventory.f_35976_.get(0) : inventory.f_35975_.get(slot.m_20749_());
    }
    /**
     * Vanilla also calls onEquipItem here, which can play the equip sound; this stub only stores
     * the stack.
     */
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) { return m_7197_(stack, false, includeThrower); }
    public ItemEntity drop(ItemStack stack, boolean includeThrower) { return m_36176_(stack, includeThrower); }
    /**
     * Both flags are ignored here; vanilla scatters the item randomly when asked and can record
     * the player as its thrower.
     */
    public ItemEntity m_7197_(ItemStack stack, boolean randomly, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D));
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }
    /**
     * This clears the menu to null, where vanilla falls back to the player's own inventory menu.
     */
    public void m_6915_() { if (f_36096_ != null) f_36096_.m_6877_(this); f_36096_ = null; }

    // messages and sounds (server players forward them; a plain player drops them)
    public void m_5661_(Component message, boolean actionBar) {}
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {}
    /**
     * This is always true; vanilla refuses for teammates when their team forbids friendly fire.
     */
    public boolean m_7099_(Player other) { return true; }

    // damage
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source)) return false;
        if (abilities.f_35934_ && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        if (m_21224_()) return false;
        // Unlike vanilla, difficulty-scaled damage is not adjusted here; vanilla zeroes it on
        // peaceful, caps it at amount/2+1 on easy and multiplies it by 1.5 on hard.
        return amount != 0.0F && super.m_6469_(source, amount);
    }
    @Override protected void m_6475_(DamageSource source, float amount) { super.m_6475_(source, amount); if (!m_6673_(source)) m_36399_(source.m_19377_()); }

    // tick: PlayerTickEvent around the living tick, food
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_) f_36097_.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag())); tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_); tag.m_128405_("XpTotal", f_36079_); tag.m_128350_("XpP", f_36080_);
        f_36097_.m_38715_(tag);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", Tag.TAG_COMPOUND)); inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel"); f_36079_ = tag.m_128451_("XpTotal"); f_36080_ = tag.m_128457_("XpP");
        f_36097_.m_38712_(tag);
    }
}
