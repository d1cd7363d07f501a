/*
 * Draws a living entity into a GUI at a given position, scale and turn angle, overwriting five of
 * its values with a fixed pose for the draw and then putting them back.
 */
package dev.pritetra.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public final class PlayerPreview {
    public static void render(GuiGraphics g, int x, int bottom, int scale, float angle, LivingEntity player) {
        float body = player.f_20883_;
        float head = player.f_20885_;
        float oldHead = player.f_20886_;
        float yaw = player.m_146908_();
        float pitch = player.m_146909_();
        // The finally block restores all five saved values even if drawing throws, leaving the
        // live entity unchanged.
        try {
            player.f_20883_ = 180.0F;
            player.f_20885_ = 180.0F;
            player.f_20886_ = 180.0F;
            player.m_146922_(180.0F);
            player.m_146926_(0.0F);
            // The half turn about Z is applied first, then the caller's angle in degrees about Y;
            // an angle of 90 becomes PI/2 radians.
            InventoryScreen.m_280432_(g, x, bottom, scale, new Quaternionf()
                    .rotationZ((float) Math.PI).rotateY((float) Math.toRadians(angle)), null, player);
        } finally {
            player.f_20883_ = body;
            player.f_20885_ = head;
            player.f_20886_ = oldHead;
            player.m_146922_(yaw);
            player.m_146926_(pitch);
        }
    }
    private PlayerPreview() {}
}
