// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.DefaultAttributes (vanilla suppliers + the map Forge's EntityAttributeCreationEvent fills).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /** Filled by the loader with the entries of EntityAttributeCreationEvent (Forge keeps this map in ForgeHooks). */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE = new HashMap<>();
    private static Map<EntityType<?>, AttributeSupplier> vanilla;
    /**
     * Only the types put below get a vanilla supplier; any other type without a Forge entry gives
     * null here, whereas Minecraft registers a supplier for every living entity type.
     */
    private static Map<EntityType<?>, AttributeSupplier> vanilla() {
        if (vanilla == null) {
            Map<EntityType<?>, AttributeSupplier> m = new HashMap<>();
            m.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
            m.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
            m.put(EntityType.f_20458_, Zombie.m_34328_().m_22265_());
            m.put(EntityType.f_20460_, IronGolem.m_28883_().m_22265_());
            m.put(EntityType.f_20557_, Cow.m_28307_().m_22265_());
            m.put(EntityType.f_20524_, Skeleton.m_32166_().m_22265_());
            m.put(EntityType.f_20558_, Creeper.m_32318_().m_22265_());
            m.put(EntityType.f_20566_, EnderMan.m_32544_().m_22265_());
            m.put(EntityType.f_20492_, Villager.m_35503_().m_22265_());
            vanilla = m;
        }
        return vanilla;
    }
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { AttributeSupplier s = FORGE.get(type); return s != null ? s : vanilla().get(type); }
}
