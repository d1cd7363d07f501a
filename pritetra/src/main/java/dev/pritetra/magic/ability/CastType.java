package dev.pritetra.magic.ability;

/** How an effect is produced. */
public enum CastType { INSTANT, PROJECTILE, MELEE_ENHANCEMENT, DASH, AREA, CHANNEL, STATE }
