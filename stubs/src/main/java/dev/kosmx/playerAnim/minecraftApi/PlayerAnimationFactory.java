// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory (per-player layers created when a client player is built).
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    class FactoryHolder {
        private record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) { }
        private final List<Entry> factories = new ArrayList<>();

        private FactoryHolder() { }
        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) { factories.add(new Entry(id, priority, factory)); }
        public void prepareAnimations(AbstractClientPlayer player, AnimationStack stack, Map<ResourceLocation, IAnimation> animationMap) {
            for (Entry e : factories) {
                IAnimation animation = e.factory.invoke(player);
                if (animation == null) continue;
                stack.addAnimLayer(e.priority, animation);
                if (e.id != null) animationMap.put(e.id, animation);
            }
        }
    }
}
