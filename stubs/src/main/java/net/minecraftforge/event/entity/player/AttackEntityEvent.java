// Stand-in for Forge's net.minecraftforge.event.entity.player.AttackEntityEvent (canceling stops the attack).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class AttackEntityEvent extends PlayerEvent {
    /**
     * The target is dropped here, while Forge returns it from getTarget.
     */
    public AttackEntityEvent(Player player, Entity target) { super(player); }
}
