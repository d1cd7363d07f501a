/*
 * Item tied to one MentorType. Used on the server, it records that mentor through
 * DeviantService.consult and tells the player whether it worked; on the client it only returns a
 * result.
 */
package dev.pritetra.magic.deviant;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class MentorGuideItem extends Item {
    private final MentorType mentor;

    public MentorGuideItem(MentorType mentor) {
        super(new Properties().m_41487_(1));
        this.mentor = mentor;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer sp) {
            // consult fails only on the character-created and core-stage gate, so the failure text
            // names the core requirement.
            if (!DeviantService.consult(sp, mentor)) {
                player.m_5661_(Component.m_237113_("Mentor lesson requires Light Orange Core."), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            player.m_5661_(Component.m_237113_("Mentor lesson recorded. Choose a Deviant course in K > Magic, then complete exercises and trial."), false);
        }
        // The server reaches this return only after consult succeeds; the client always does.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
