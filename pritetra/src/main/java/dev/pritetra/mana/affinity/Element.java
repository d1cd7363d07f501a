/*
 * Lists the element kinds, including NONE and PURE_MANA.
 */
package dev.pritetra.mana.affinity;

public enum Element { NONE, FIRE, WATER, EARTH, WIND, PURE_MANA }
