/*
 * Names six kinds of training as plain constants with no data or behavior.
 */
package dev.pritetra.player.progression;

public enum TrainingMode {
    CONTROL, OUTPUT, PHYSICAL, CONJURER, COMBAT, PURIFY
}
