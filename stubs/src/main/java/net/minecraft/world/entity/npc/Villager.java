// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.npc.Villager (vanilla size and attributes; no trades, no AI).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    /**
     * Vanilla also sets a follow range of 48, which is left out here.
     */
    public static AttributeSupplier.Builder m_35503_() { return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5D); }
    @Override protected float m_6380_(float width, float height) { return 1.62F; }
}
