// Stand-in for PlayerAnimator's dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry (reads assets/<ns>/player_animation/<name>.json timing from the classpath).
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, Optional<KeyframeAnimation>> ANIMATIONS = new HashMap<>();
    private PlayerAnimationRegistry() { }

    /** The animation with this id, or null when no such file is on the classpath (or it cannot be read). */
    public static KeyframeAnimation getAnimation(ResourceLocation id) { return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::load).orElse(null); }

    /**
     * Reads one file on its first lookup and caches a missing or unreadable result too, whereas
     * PlayerAnimator loads the whole player_animation folder on resource reload.
     */
    private static Optional<KeyframeAnimation> load(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject emote = root.has("emote") ? root.getAsJsonObject("emote") : root;
            int begin = emote.has("beginTick") ? emote.get("beginTick").getAsInt() : 0;
            int end = emote.has("endTick") ? emote.get("endTick").getAsInt() : 0;
            int stop = emote.has("stopTick") ? emote.get("stopTick").getAsInt() : end;
            boolean loop = emote.has("isLoop") && Boolean.parseBoolean(emote.get("isLoop").getAsString());
            int ret = emote.has("returnTick") ? emote.get("returnTick").getAsInt() : begin;
            return Optional.of(new KeyframeAnimation(begin, end, stop, loop, ret));
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
