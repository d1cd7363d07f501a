// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents (the vanilla sounds the mod plays).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11739_ = register("entity.illusioner.prepare_mirror");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    private static SoundEvent register(String path) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", path)); }
}
