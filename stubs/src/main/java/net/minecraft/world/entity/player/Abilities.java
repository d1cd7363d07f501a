// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities (game-mode flags and speeds).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_; // invulnerable
}
