/*
 * Holds the fixed description of one beast core and converts it to and from NBT. The compact
 * constructor validates every instance, so direct construction and load reject the same bad
 * values. load turns such a rejection, an unexpected version or an unknown quality name into an
 * empty Optional. points derives the core's base value from its rank and quality.
 */
package dev.pritetra.beast.core;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record BeastCoreData(
        int rank,
        Quality quality,
        String sourceEntity,
        UUID instanceId,
        String willId,
        long resonanceSeed
) {
    /**
     * Base points per rank, indexed 0 to 7; the constructor's rank check keeps points() inside
     * this array.
     */
    private static final double[] RANK_POINTS = new double[] {
            18.0, 40.0, 90.0, 220.0, 600.0, 1500.0, 3500.0, 6500.0
    };

    public enum Quality {
        POOR(0.60d),
        NORMAL(1.00d),
        PURE(1.60d),
        EXCEPTIONAL(2.80d);

        public final double multiplier;

        Quality(double multiplier) {
            this.multiplier = multiplier;
        }
    }

    public BeastCoreData {
        if (rank < 0 || rank > 7 || ResourceLocation.m_135820_(sourceEntity) == null
                || willId.length() > 128 || instanceId == null) {
            throw new IllegalArgumentException("Core data");
        }
    }

    /**
     * Example: rank 3 with PURE gives 220 × 1.6 = 352; rank 0 with POOR gives 18 × 0.6 = 10.8.
     */
    public double points() {
        return RANK_POINTS[rank] * quality.multiplier;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128405_("schemaVersion", 1);
        t.m_128405_("rank", rank);
        t.m_128359_("quality", quality.name());
        t.m_128359_("sourceEntity", sourceEntity);
        t.m_128362_("instanceId", instanceId);
        t.m_128359_("willId", willId);
        t.m_128356_("resonanceSeed", resonanceSeed);
        return t;
    }

    public static Optional<BeastCoreData> load(CompoundTag t) {
        try {
            // Only version 1, the value save writes, is read; anything else counts as no core.
            if (t.m_128451_("schemaVersion") != 1) return Optional.empty();
            return Optional.of(new BeastCoreData(
                    t.m_128451_("rank"), Quality.valueOf(t.m_128461_("quality")),
                    t.m_128461_("sourceEntity"), t.m_128342_("instanceId"),
                    t.m_128461_("willId"), t.m_128454_("resonanceSeed")));
        } catch (RuntimeException ignored) {
            return Optional.empty();
        }
    }
}
