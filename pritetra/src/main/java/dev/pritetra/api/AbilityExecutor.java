/*
 * Contract for an ability keyed by a ResourceLocation id, with a check and an action that both
 * take a ServerPlayer.
 */
package dev.pritetra.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface AbilityExecutor {
    ResourceLocation id();
    boolean canExecute(ServerPlayer player);
    void execute(ServerPlayer player);
}
