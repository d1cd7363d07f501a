/*
 * Per-frame triangle allowance for effect meshes: the AFTER_SKY stage of each frame refills it
 * from the configured VFX quality, and callers spend from it through take until the next refill.
 */
package dev.pritetra.client.vfx;

import dev.pritetra.config.PRITETRAConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class MeshBudget {
    private static int remaining = 42_000;

    @SubscribeEvent
    public static void frame(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) remaining = switch (PRITETRAConfig.VFX_QUALITY.get()) {
            case LOW -> 8_000;
            case MEDIUM -> 20_000;
            case HIGH -> 42_000;
            case ULTRA -> 80_000;
        };
    }

    /**
     * Reports whether the request fits, but deducts it either way and floors at zero; with 8,000
     * left, take(10_000) returns false and leaves 0.
     */
    public static boolean take(int triangles) {
        boolean accepted = triangles <= remaining;
        remaining = Math.max(0, remaining - triangles);
        return accepted;
    }

    private MeshBudget() {
    }
}
