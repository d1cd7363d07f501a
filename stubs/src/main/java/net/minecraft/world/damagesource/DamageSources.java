// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources (the vanilla damage types with their 1.20.1 tags).
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static DamageType type(String id, float exhaustion, TagKey<DamageType>... tags) { return new DamageType(id, exhaustion, Set.of(tags)); }
    /**
     * Each type carries only the tags passed here, whereas in vanilla data packs fill the tags and
     * also put some of these types in tags this stub does not define.
     */
    static final DamageType IN_FIRE = type("inFire", 0.1F, DamageTypeTags.f_268745_), ON_FIRE = type("onFire", 0.0F, DamageTypeTags.f_268745_, DamageTypeTags.f_268738_),
        LAVA = type("lava", 0.1F, DamageTypeTags.f_268745_), GENERIC = type("generic", 0.0F, DamageTypeTags.f_268738_),
        MAGIC = type("magic", 0.0F, DamageTypeTags.f_268738_), INDIRECT_MAGIC = type("indirectMagic", 0.0F, DamageTypeTags.f_268738_),
        MOB_ATTACK = type("mob", 0.1F), PLAYER_ATTACK = type("player", 0.1F);
    private final DamageSource inFire = new DamageSource(IN_FIRE), onFire = new DamageSource(ON_FIRE), lava = new DamageSource(LAVA), generic = new DamageSource(GENERIC),
        magic = new DamageSource(MAGIC);
    public DamageSource m_269387_() { return inFire; }
    public DamageSource m_269549_() { return onFire; }
    public DamageSource m_269233_() { return lava; }
    public DamageSource m_269264_() { return generic; }
    public DamageSource m_269425_() { return magic; }
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(INDIRECT_MAGIC, direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
}
