package dev.pritetra.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Reads a power config value, or the fallback while the power config is not loaded. */
public final class CorePowerConfig {
    public static double value(ForgeConfigSpec.DoubleValue value, double fallback) {
        return PRITETRAConfig.POWER_SPEC.isLoaded() ? value.get() : fallback;
    }

    private CorePowerConfig() {}
}
