// Stand-in for Mojang brigadier's com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<Suggestion> list;
    public Suggestions(List<Suggestion> list) { this.list = List.copyOf(list); }
    @Override public String toString() { return "Suggestions" + list; }
}
