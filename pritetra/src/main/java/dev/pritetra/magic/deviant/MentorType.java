/*
 * Lists five MentorType constants as a plain enum, with no fields or methods.
 */
package dev.pritetra.magic.deviant;

public enum MentorType {
    LANCE_TRAINER, SCYTHE_TRAINER, ELEMENT_SPECIALIST, EMITTER_SPECIALIST, SEER_SPECIALIST
}
