// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.AbstractClientPlayer (default skin and model from the UUID; PlayerAnimator's layers as its mixin adds them).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private final AnimationStack animationStack = new AnimationStack();
    private final Map<ResourceLocation, IAnimation> animations = new HashMap<>();

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepareAnimations(this, animationStack, animations);
    }

    /**
     * Always takes the default from the UUID, unlike the real player, which prefers the skin model
     * from its tab-list info.
     */
    public String m_108564_() { return (m_20148_().hashCode() & 1) == 1 ? "slim" : "default"; }
    public ResourceLocation m_108560_() { return new ResourceLocation("minecraft", m_108564_().equals("slim") ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png"); }

    @Override public void m_8119_() { super.m_8119_(); animationStack.tick(); }
    public AnimationStack getAnimationStack() { return animationStack; }
    public IAnimation playerAnimator_getAnimation(ResourceLocation id) { return animations.get(id); }
}
