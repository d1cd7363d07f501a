/*
 * Maps a spell material name to a texture location, cycling the water material through a fixed
 * sequence of frames built once at class load.
 */
package dev.pritetra.client.vfx.model;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Resolves the texture used for each spell mesh material. */
public final class SpellMaterials {
    private static final ResourceLocation[] WATER = new ResourceLocation[40];
    static {
        // Fills frames water_00 through water_39 so select can index them.
        for (int i = 0; i < WATER.length; i++) WATER[i] = texture(String.format(Locale.ROOT, "water_%02d", i));
    }

    public static ResourceLocation texture(String name) {
        return new ResourceLocation("pritetra", "textures/vfx/r3/" + name + ".png");
    }

    public static ResourceLocation select(String material, float age) {
        return switch (material) {
            case "flame" -> texture("fire_02");
            // Advances 1.4 frames per unit of age; floorMod wraps the index into 0..39, so age 30
            // gives 42, then frame 2.
            case "water" -> WATER[Math.floorMod((int) (age * 1.4F), WATER.length)];
            case "rock" -> new ResourceLocation("minecraft", "textures/block/stone.png");
            case "foam" -> texture("smoke_01");
            // Any name not listed throws rather than returning a fallback texture.
            default -> throw new IllegalArgumentException("Unknown spell material: " + material);
        };
    }

    private SpellMaterials() {}
}
