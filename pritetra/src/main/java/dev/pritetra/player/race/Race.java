/*
 * Enumerates player races; UNSET gets the neutral value in every RacialRules lookup.
 */
package dev.pritetra.player.race;

public enum Race { HUMAN, ELF, DWARF, ALACRYAN, PHOENIX, UNSET }
