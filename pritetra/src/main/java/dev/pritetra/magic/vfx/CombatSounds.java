/*
 * Registers the mod's combat sound events and picks one to play for an effect. The static block
 * fills REGISTRY and the ALL lookup map together, so play can only find ids registered there. play
 * maps theme, kind and scale to a category through category, then appends a random variant suffix.
 */
package dev.pritetra.magic.vfx;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CombatSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "pritetra");
    private static final Map<String, RegistryObject<SoundEvent>> ALL = new HashMap<>();
    /**
     * Kind checks come before theme: any MELEE is melee_hit or heavy_hit, and an EXPLOSION at
     * scale 3 or more is ultimate. For example, a water EXPLOSION at scale 2 gives water_wave, and
     * ice at scale 2 gives heavy_cast.
     */
    private static String category(String theme, EffectKind k, float scale) {
        if (k == EffectKind.MELEE) return scale > 1.0f ? "heavy_hit" : "melee_hit";
        if (k == EffectKind.EXPLOSION && scale >= 3.0f) return "ultimate";
        return switch (theme) {
            case "water" -> k == EffectKind.EXPLOSION || scale >= 3f ? "water_wave" : "water_pressure";
            case "earth" -> "earth_crack";
            case "wind" -> "wind_slice";
            case "lightning" -> "lightning";
            case "emitter" -> "healing";
            case "pure_mana" -> "construct";
            case "fire" -> "fire_burst";
            default -> scale > 1.5f ? "heavy_cast" : "small_cast";
        };
    }
    public static void play(ServerLevel level, String theme, EffectKind k, Vec3 pos, float scale) {
        // Variants 0 to 2 match the three registered per category; a missing key leaves s null and
        // no sound plays.
        var s = ALL.get(category(theme, k, scale) + "_" + level.f_46441_.m_188503_(3));
        // Volume rises 0.08 per scale unit from 0.5 and is capped at 1.4, so scale 5 gives 0.9 and
        // scale 12 hits the cap; pitch varies from 0.95 up to 1.05.
        if (s != null) level.m_5594_(null, BlockPos.m_274446_(pos), s.get(), SoundSource.PLAYERS, Math.min(1.4f, 0.5f + scale * 0.08f), 0.95f + level.f_46441_.m_188501_() * 0.1f);
    }
    private CombatSounds() {}
    static {
        for (String theme : List.of("fire", "water", "earth", "wind", "pure_mana", "lightning", "ice", "plant",
                "magma", "iron", "gravity", "sound", "emitter", "premonition"))
            for (EffectKind kind : EffectKind.values()) {
                // Ground and telegraph effects get no per-theme sound.
                if (kind == EffectKind.GROUND || kind == EffectKind.TELEGRAPH) continue;
                String id = theme + "_" + kind.name().toLowerCase(Locale.ROOT); var holder = REGISTRY.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("pritetra", id))); ALL.put(id, holder);
            }
        // Thirteen categories with three variants each give the category_variant ids that play
        // looks up.
        for (String category : List.of("small_cast", "heavy_cast", "melee_hit", "heavy_hit", "water_pressure",
                "water_wave", "fire_burst", "earth_crack", "wind_slice", "lightning", "construct", "healing", "ultimate"))
            for (int variant = 0; variant < 3; variant++) {
                String id = category + "_" + variant; var holder = REGISTRY.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("pritetra", id))); ALL.put(id, holder);
            }
    }
}
