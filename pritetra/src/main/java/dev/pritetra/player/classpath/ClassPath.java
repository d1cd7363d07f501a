/*
 * Enumerates five fixed class path constants, one of them NONE.
 */
package dev.pritetra.player.classpath;

public enum ClassPath { NONE, AUGMENTER, CONJURER, ALACRYAN, PURE_MANA }
