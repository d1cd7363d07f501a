// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.EnderMan (vanilla size and attributes; no AI, no teleports).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster implements NeutralMob {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
    /**
     * Vanilla also sets a follow range of 64, which is left out here.
     */
    public static AttributeSupplier.Builder m_32544_() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.3F).m_22268_(Attributes.f_22281_, 7.0D); }
    @Override protected float m_6380_(float width, float height) { return 2.55F; }
}
