/*
 * Lists nine DeviantType constants as a plain enum, with no fields or methods.
 */
package dev.pritetra.magic.deviant;

public enum DeviantType {
    LIGHTNING, ICE, PLANT, MAGMA, IRON, GRAVITY, SOUND, EMITTER, PREMONITION
}
