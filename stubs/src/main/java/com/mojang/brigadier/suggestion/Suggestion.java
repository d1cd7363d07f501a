// Stand-in for Mojang brigadier's com.mojang.brigadier.suggestion.Suggestion.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start; private final String text;
    public Suggestion(int start, String text) { this.start = start; this.text = text; }
    @Override public boolean equals(Object o) { return o instanceof Suggestion s && s.start == start && s.text.equals(text); }
    @Override public int hashCode() { return text.hashCode() * 31 + start; }
    /**
     * Brigadier's toString lists range, text and tooltip; here it gives only the text.
     */
    @Override public String toString() { return text; }
}
