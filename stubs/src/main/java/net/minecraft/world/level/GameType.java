// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.GameType (game modes and the abilities they grant).
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public void m_46398_(Abilities a) {
        a.f_35937_ = this == CREATIVE; a.f_35934_ = this == CREATIVE || this == SPECTATOR; a.f_35936_ = a.f_35934_; a.f_35938_ = this == SURVIVAL || this == CREATIVE;
        if (!a.f_35936_) a.f_35935_ = false; else if (this == SPECTATOR) a.f_35935_ = true;
    }
}
