// Stand-in for Minecraft 1.20.1's net.minecraft.commands.SharedSuggestionProvider (prefix-matching suggestion helper).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82981_(Stream<String> values, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        // Matches only whole-value prefixes; Minecraft also matches after underscores.
        values.filter(v -> v.toLowerCase(Locale.ROOT).startsWith(remaining)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
