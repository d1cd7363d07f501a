// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity (attributes, health, armour, Forge's hurt/death event path, effects, equipment modifiers, knockback, travel).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private static final UUID[] ARMOR_UUIDS = { UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"), UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150") };
    private static final UUID WEAPON_DAMAGE = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), WEAPON_SPEED = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption; protected float f_20898_; // lastHurt
    public int f_20919_; // deathTime
    public float f_20883_, f_20885_, f_20886_; // yBodyRot, yHeadRot, yHeadRotO
    protected boolean f_20890_; // dead

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) supplier = (this instanceof Mob ? Mob.m_21552_() : m_21183_()).m_22265_();
        supplier.values().forEach((a, v) -> { AttributeInstance i = new AttributeInstance(a, this::m_21045_); i.m_22100_(v); attributes.put(a, i); });
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }
    @Override protected void m_8097_() {}

    // attributes
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    /**
     * An attribute the entity was not built with gives that attribute's default value here;
     * Minecraft's attribute map throws IllegalArgumentException instead.
     */
    public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i == null ? a.m_22082_() : i.m_22135_(); }
    protected void m_21045_(AttributeInstance changed) { if (changed.m_22099_() == Attributes.f_22276_ && health > m_21233_()) health = m_21233_(); }
    public int m_21230_() { return Mth.m_14107_(m_21133_(Attributes.f_22284_)); }

    // health
    public float m_21223_() { return health; }
    public void m_21153_(float value) { this.health = Mth.m_14036_(value, 0.0F, m_21233_()); }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    public void m_5634_(float amount) { float h = m_21223_(); if (h > 0.0F && amount > 0) m_21153_(h + amount); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }

    // damage: LivingAttackEvent -> i-frames -> LivingHurtEvent -> armour -> absorption -> LivingDamageEvent -> health -> death
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (!(this instanceof Player) && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_); f_20898_ = amount; fresh = false;
        } else { f_20898_ = amount; f_19802_ = 20; m_6475_(source, amount); }
        if (fresh) {
            f_19864_ = true;
            Entity direct = source.m_7640_();
            if (direct != null) {
                double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4D) { dx = (Math.random() - Math.random()) * 0.01D; dz = (Math.random() - Math.random()) * 0.01D; }
                m_147240_(0.4D, dx, dz);
            }
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        // Only the armour and toughness reduction is applied; Minecraft also wears down the armour
        // and lowers damage for the Resistance effect and protection enchantments, none of which
        // happens in this stub.
        if (!source.m_269533_(DamageTypeTags.f_268738_)) { float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_); amount *= 1.0F - Mth.m_14036_(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F) / 25.0F; }
        float afterAbsorb = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorb));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorb);
        afterAbsorb = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (afterAbsorb != 0.0F) m_21153_(m_21223_() - afterAbsorb);
    }
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) m_6668_(source);
    }
    protected void m_6668_(DamageSource source) {
        java.util.List<ItemEntity> drops = new java.util.ArrayList<>();
        // The drop list starts and stays empty and looting is fixed at 0; Minecraft first fills
        // the list from the loot table and equipment and passes the killer's looting level.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, source.m_7639_() instanceof Player))) drops.forEach(e -> m_9236_().m_7967_(e));
    }
    protected void m_6153_() { if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED); }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1.0D - m_21133_(Attributes.f_22278_)); x = event.getRatioX(); z = event.getRatioZ();
        if (strength <= 0.0D) return;
        Vec3 v = m_20184_(), push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, v.f_82480_ / 2.0D + strength) : v.f_82480_, v.f_82481_ / 2.0D - push.f_82481_);
    }

    // effects
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    /**
     * Every effect is accepted; Minecraft first checks canBeAffected, so for example undead mobs
     * refuse Regeneration and Poison.
     */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) { activeEffects.put(effect.m_19544_(), effect); effect.m_19544_().m_6385_(this, effect.m_19564_()); return true; }
        if (old.m_19558_(effect)) { old.m_19544_().m_6386_(this); old.m_19544_().m_6385_(this, old.m_19564_()); return true; }
        return false;
    }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21195_(MobEffect effect) { MobEffectInstance i = activeEffects.remove(effect); if (i == null) return false; effect.m_6386_(this); return true; }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    protected void m_21217_() {
        for (Iterator<MobEffectInstance> it = new java.util.ArrayList<>(activeEffects.values()).iterator(); it.hasNext(); ) {
            MobEffectInstance i = it.next();
            if (activeEffects.get(i.m_19544_()) == i && !i.m_19552_(this)) { activeEffects.remove(i.m_19544_()); i.m_19544_().m_6386_(this); }
        }
    }

    // equipment
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return m_21120_(hand); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { m_21008_(hand, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** Re-applies the attribute modifiers of worn armour and held weapons whose stacks changed since the last tick. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (ItemStack.m_41728_(now, before)) continue;
            equipmentModifiers(before, slot).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null) i.m_22130_(m); });
            equipmentModifiers(now, slot).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null && !i.m_22109_(m)) i.m_22125_(m); });
            lastEquipment.put(slot, now.m_41777_());
        }
    }
    /**
     * Only armour in its own slot and swords in the main hand give modifiers, built from fixed
     * fields; Minecraft asks the item for its modifiers, so axes, tools, item NBT modifiers and
     * Forge's ItemAttributeModifierEvent have no effect here.
     */
    private static Map<Attribute, AttributeModifier> equipmentModifiers(ItemStack stack, EquipmentSlot slot) {
        Map<Attribute, AttributeModifier> m = new LinkedHashMap<>();
        if (stack.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == slot) {
            UUID id = ARMOR_UUIDS[slot.m_20749_()];
            m.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", armor.m_40404_(), AttributeModifier.Operation.ADDITION));
            m.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", armor.m_40405_(), AttributeModifier.Operation.ADDITION));
            if (armor.knockbackResistance() > 0) m.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", armor.knockbackResistance(), AttributeModifier.Operation.ADDITION));
        } else if (stack.m_41720_() instanceof SwordItem sword && slot == EquipmentSlot.MAINHAND) {
            m.put(Attributes.f_22281_, new AttributeModifier(WEAPON_DAMAGE, "Weapon modifier", sword.m_43299_(), AttributeModifier.Operation.ADDITION));
            m.put(Attributes.f_22283_, new AttributeModifier(WEAPON_SPEED, "Weapon modifier", sword.attackSpeed(), AttributeModifier.Operation.ADDITION));
        }
        return m;
    }

    // sight
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_()), to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // tick
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        m_8107_();
        f_20886_ = f_20885_;
    }
    @Override public void m_6075_() {
        super.m_6075_();
        if (f_19802_ > 0 && !(this instanceof ServerPlayer)) --f_19802_;
        if (m_21224_()) m_6153_();
        m_21217_();
    }
    protected boolean m_21515_() { return !m_9236_().f_46443_; }
    public void m_8107_() {
        if (!m_9236_().f_46443_ && !m_21224_()) m_146917_(Math.max(0, m_146888_() - 2));
        if (m_21515_()) m_7023_(Vec3.f_82478_);
    }
    /**
     * The input vector is never used, so the entity only coasts and falls; Minecraft turns input
     * into acceleration and also handles water, lava and elytra flight.
     */
    public void m_7023_(Vec3 input) {
        m_6478_(m_20184_());
        Vec3 v = m_20184_(); double dy = v.f_82480_;
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        if (levitation != null) dy += (0.05D * (levitation.m_19564_() + 1) - v.f_82480_) * 0.2D; else if (!m_20068_()) dy -= 0.08D;
        // Ground friction is fixed at the default block value 0.6, whereas Minecraft reads the
        // friction of the block below, so ice and slime blocks make no difference here.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_20334_(v.f_82479_ * friction, dy * 0.98D, v.f_82481_ * friction);
    }

    // save
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", m_21223_()); tag.m_128350_("AbsorptionAmount", m_6103_()); tag.m_128376_("DeathTime", (short) f_20919_); }
    @Override protected void m_7378_(CompoundTag tag) { m_7911_(tag.m_128457_("AbsorptionAmount")); if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health")); f_20919_ = tag.m_128448_("DeathTime"); }
}
