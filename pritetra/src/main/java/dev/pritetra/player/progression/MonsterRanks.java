/*
 * Classifies a mob into a rank, a point value and a boss flag, using a fixed table of entity type
 * ids with a health-based fallback. It also provides two reward multipliers: one that shrinks as
 * the player's core outgrows the rank, and one that shrinks as the same entity type is killed
 * repeatedly within a 12000-tick window. The repeat counts live in the player's progression
 * ledger, so each call to repeated writes to it.
 */
package dev.pritetra.player.progression;

import dev.pritetra.player.data.PRITETRAPlayerData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/** Small deterministic rank classifier for mobs. */
public final class MonsterRanks {
    public record Profile(int rank, double points, boolean boss) {}

    private MonsterRanks() {}

    public static Profile profile(LivingEntity mob) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // A type with no registry key maps to the empty id and falls through to the health tiers.
        return byId(id == null ? "" : id.toString(), mob.m_21233_());
    }

    public static Profile byId(String id, double health) {
        return switch (id) {
            case "minecraft:ender_dragon" -> new Profile(6, 2000, true);
            case "minecraft:warden" -> new Profile(6, 1400, true);
            case "minecraft:wither" -> new Profile(5, 1000, true);
            case "minecraft:elder_guardian" -> new Profile(4, 200, true);
            case "minecraft:evoker", "minecraft:ravager" -> new Profile(3, 60, false);
            case "minecraft:piglin_brute", "minecraft:witch", "minecraft:blaze" -> new Profile(2, 20, false);
            case "minecraft:creeper", "minecraft:enderman", "minecraft:guardian" -> new Profile(1, 9, false);
            // Fallback tiers: health of 80 or more gives rank 3 and 45 points, 35 up to 80 gives
            // rank 1 and 8 points, and below 35 gives rank 0 and 4 points; for example, 40 health
            // yields (1, 8, false).
            default -> new Profile(health >= 80 ? 3 : health >= 35 ? 1 : 0,
                    health >= 80 ? 45 : health >= 35 ? 8 : 4, false);
        };
    }

    /**
     * core / 2 is integer division, and each step that the halved core exceeds the rank multiplies
     * by 0.22; core 7 with rank 1 gives 0.22² ≈ 0.048, while a rank at or above core / 2 gives 1.
     */
    public static double efficiency(int rank, int core) { return Math.pow(0.22, Math.max(0, core / 2 - rank)); }

    /** Deterministic, bounded repeat reduction reset every 12000 game ticks. */
    public static double repeated(PRITETRAPlayerData d, String entityId, long gameTime) {
        CompoundTag t = d.progressionLedger();
        long epoch = gameTime / 12000L;
        // Crossing into a new epoch discards every stored count.
        if (t.m_128454_("farmEpoch") != epoch) { t.m_128356_("farmEpoch", epoch); t.m_128365_("farmCounts", new CompoundTag()); }
        CompoundTag counts = t.m_128469_("farmCounts");
        int n = counts.m_128451_(entityId);
        // Once 128 distinct ids are counted, any new id gets a flat 0.01 and is not recorded.
        if (counts.m_128440_() >= 128 && !counts.m_128441_(entityId)) return 0.01;
        counts.m_128405_(entityId, Math.min(100_000, n + 1));
        t.m_128365_("farmCounts", counts);
        // Uses the count from before this kill: n = 0 gives 1, n = 4 gives 0.5, and n = 8 gives 1
        // / (1 + 2^1.45) ≈ 0.27.
        return 1 / (1 + Math.pow(n / 4.0, 1.45));
    }
}
