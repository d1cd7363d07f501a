/*
 * Declares four RuneTier constants, ordered MARK, CREST, EMBLEM, then REGALIA.
 */
package dev.pritetra.alacrya.rune;

public enum RuneTier { MARK, CREST, EMBLEM, REGALIA }
