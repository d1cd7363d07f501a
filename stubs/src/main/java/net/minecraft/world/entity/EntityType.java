// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType (factory, category, size; the vanilla types the mod uses).
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    public static final EntityType<Husk> f_20458_ = Builder.<Husk>m_20704_(Husk::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("husk");
    public static final EntityType<IronGolem> f_20460_ = Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F).m_20712_("iron_golem");
    public static final EntityType<Cow> f_20557_ = Builder.<Cow>m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20712_("cow");
    public static final EntityType<Skeleton> f_20524_ = Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20712_("skeleton");
    public static final EntityType<Creeper> f_20558_ = Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F).m_20712_("creeper");
    public static final EntityType<EnderMan> f_20566_ = Builder.<EnderMan>m_20704_(EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F).m_20712_("enderman");
    public static final EntityType<Villager> f_20492_ = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("villager");
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    static { for (EntityType<?> t : new EntityType<?>[]{f_20532_, f_20501_, f_20458_, f_20460_, f_20557_, f_20524_, f_20558_, f_20566_, f_20492_, f_20461_}) net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.register(new net.minecraft.resources.ResourceLocation("minecraft", t.m_20675_().substring("entity.minecraft.".length())), t); } // vanilla ids in the registry

    @FunctionalInterface public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory; private final float width, height; private final boolean fireImmune;
    private final String descriptionId;
    /**
     * The category is dropped here, whereas vanilla keeps it on the type for getCategory.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, String id) {
        this.factory = factory; this.width = width; this.height = height; this.fireImmune = fireImmune;
        int colon = id.indexOf(':');
        // Vanilla builds this id from the registry key on first use, but here it comes from the
        // string given to the builder: "zombie" gives "entity.minecraft.zombie" and "mod:a/b"
        // gives "entity.mod.a.b".
        this.descriptionId = colon < 0 ? "entity.minecraft." + id : "entity." + id.substring(0, colon) + "." + id.substring(colon + 1).replace('/', '.');
    }
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    public boolean m_20672_() { return fireImmune; }
    public String m_20675_() { return descriptionId; }
    public AABB getAABB(double x, double y, double z) { float w = width / 2.0F; return new AABB(x - w, y, z - w, x + w, y + height, z + w); }
    @Override public String toString() { return descriptionId; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory; private final MobCategory category; private float width = 0.6F, height = 1.8F; private boolean fireImmune;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * Tracking range here, and update interval on the next method, are ignored, whereas
         * vanilla's builder stores both on the type.
         */
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, fireImmune, id); }
    }
}
