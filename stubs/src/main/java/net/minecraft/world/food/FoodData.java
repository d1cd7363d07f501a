// Stand-in for Minecraft 1.20.1's net.minecraft.world.food.FoodData (hunger, saturation, exhaustion and vanilla natural regeneration).
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20, tickTimer; private float saturationLevel = 5.0F, exhaustionLevel;
    /**
     * Never starves the player at food 0, whereas the game deals 1 damage every 80 ticks there,
     * depending on difficulty and health.
     */
    public void m_38710_(Player player) {
        Difficulty difficulty = player.m_9236_().m_46791_();
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else if (difficulty != Difficulty.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
        }
        // Heals regardless of the naturalRegeneration game rule, which the game checks before
        // either healing branch.
        if (saturationLevel > 0.0F && player.m_36325_() && foodLevel >= 20) {
            if (++tickTimer >= 10) { float f = Math.min(saturationLevel, 6.0F); player.m_5634_(f / 6.0F); m_38703_(f); tickTimer = 0; }
        } else if (foodLevel >= 18 && player.m_36325_()) {
            if (++tickTimer >= 80) { player.m_5634_(1.0F); m_38703_(6.0F); tickTimer = 0; }
        } else tickTimer = 0;
    }
    public int m_38702_() { return foodLevel; }
    public void m_38703_(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }
    public void m_38705_(int food) { foodLevel = food; }
    public void setFoodLevel(int food) { m_38705_(food); }
    public void m_38717_(float saturation) { saturationLevel = saturation; }
    public void setSaturation(float saturation) { m_38717_(saturation); }
    public void m_150378_(float exhaustion) { exhaustionLevel = exhaustion; }
    public void setExhaustion(float exhaustion) { m_150378_(exhaustion); }
    public void m_38715_(CompoundTag tag) { tag.m_128405_("foodLevel", foodLevel); tag.m_128405_("foodTickTimer", tickTimer); tag.m_128350_("foodSaturationLevel", saturationLevel); tag.m_128350_("foodExhaustionLevel", exhaustionLevel); }
    public void m_38712_(CompoundTag tag) { if (tag.m_128441_("foodLevel")) { foodLevel = tag.m_128451_("foodLevel"); tickTimer = tag.m_128451_("foodTickTimer"); saturationLevel = tag.m_128457_("foodSaturationLevel"); exhaustionLevel = tag.m_128457_("foodExhaustionLevel"); } }
}
