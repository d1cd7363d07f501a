/*
 * Wraps each player render: for players with cosmetics enabled, the Pre handler narrows slim
 * players' pose to 0.9 on X and hides the model's f_102809_ part after recording its f_104207_
 * flag in SAVED. The Post handler puts the recorded flag back, so each Pre must be matched by a
 * Post on the same renderer model.
 */
package dev.pritetra.client.cosmetic;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hides the vanilla hat layer while a player is using the cosmetic avatar and restores its visibility
 * after rendering.
 */
@Mod.EventBusSubscriber(modid = "pritetra", value = Dist.CLIENT)
public final class AvatarRenderEvents {
    /**
     * Keyed by object identity rather than equals. An entry lives only from Pre until the matching
     * Post removes it.
     */
    private static final Map<ModelPart, Boolean> SAVED = new IdentityHashMap<>();

    @SubscribeEvent
    public static void before(RenderPlayerEvent.Pre e) {
        if (!AvatarClient.get(e.getEntity().m_20148_()).enabled()) return;
        if (AvatarClient.get(e.getEntity().m_20148_()).slim())
            e.getPoseStack().m_85841_(0.9f, 1f, 1f);
        PlayerModel<AbstractClientPlayer> m =
            e.getRenderer().m_7200_();
        for (ModelPart part : List.of(m.f_102809_)) {
            SAVED.put(part, part.f_104207_);
            part.f_104207_ = false;
        }
    }

    @SubscribeEvent
    public static void after(RenderPlayerEvent.Post e) {
        PlayerModel<AbstractClientPlayer> m =
            e.getRenderer().m_7200_();
        for (ModelPart part : List.of(m.f_102809_)) {
            Boolean old = SAVED.remove(part);
            // A null result means Pre returned early for this player, so the flag is left as it
            // is.
            if (old != null) part.f_104207_ = old;
        }
    }

    private AvatarRenderEvents() {}
}
