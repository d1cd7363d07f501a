/*
 * Developer item that, when used on the server, runs the mana refill action for its user and
 * reports failure if the action is refused.
 */
package dev.pritetra.devtools;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Developer item: using it refills the holder's mana through the permission-checked {@link DevAction#REFILL_MANA}. */
public final class DebugManaCrystalItem extends Item {
    public DebugManaCrystalItem(Properties properties) { super(properties); }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player user, InteractionHand hand) {
        ItemStack held = user.m_21120_(hand);
        // Only a server-side user reaches DevActionService; when execute returns false, the use
        // result is built with m_19100_ and the method returns at once.
        if (user instanceof ServerPlayer p && !DevActionService.execute(p, DevAction.REFILL_MANA, "")) return InteractionResultHolder.m_19100_(held);
        // Reached on the client side, and on the server when the action succeeds.
        return InteractionResultHolder.m_19092_(held, level.f_46443_);
    }
}
