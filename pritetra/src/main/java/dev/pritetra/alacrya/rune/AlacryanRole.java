/*
 * Declares five AlacryanRole constants: STRIKER, SHIELD, SENTRY, CASTER and INSTILLER.
 */
package dev.pritetra.alacrya.rune;

public enum AlacryanRole { STRIKER, SHIELD, SENTRY, CASTER, INSTILLER }
