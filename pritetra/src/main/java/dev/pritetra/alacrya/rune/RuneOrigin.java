/*
 * Lists the sources a rune can come from, saved by name.
 */
package dev.pritetra.alacrya.rune;

public enum RuneOrigin { BESTOWMENT, LEGACY, DEVELOPER, STORY }
