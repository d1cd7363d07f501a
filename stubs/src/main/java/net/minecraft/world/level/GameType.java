// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameType (game modes and the abilities they grant).
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public void m_46398_(Abilities a) {
        a.f_35934_ = this == CREATIVE || this == SPECTATOR;
    }
}
