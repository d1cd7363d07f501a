/*
 * Sources of core progression; ProgressionService builds ledger keys from each constant's name, so
 * the names are tied to stored data.
 */
package dev.pritetra.player.progression;

/** Sources that can grant core progression. */
public enum ProgressionSource {
    MANA_CONTROL,
    MANA_OUTPUT,
    AUGMENTER_TRAINING,
    CONJURER_TRAINING,
    CORE_PURIFICATION,
    MOB_KILL,
    MANA_BEAST,
    SPECIAL_EVENT,
    MEDITATION,
    TRAINING,
    COMBAT,
    MONSTER,
    BEAST_CORE,
    BOSS,
    QUEST,
    STORY,
    EVENT,
    DEV
}
