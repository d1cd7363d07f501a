package dev.pritetra.magic.vfx;

/** Kinds of combat effect sent to clients and used to pick sounds. */
public enum EffectKind { CAST, CHARGE, PROJECTILE, TRAVEL, IMPACT, EXPLOSION, DASH, AURA, MELEE,
    BEAM, CONSTRUCT, GROUND, TELEGRAPH }
