package dev.pritetra.magic.vfx;

import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;

import java.util.Optional;

/**
 * Visuals of the data-driven spellforms: a {@code rune_*} id resolves through its
 * {@code vfxProfile} to the bespoke {@link SpellVisualProfile} it borrows. Other ids have none.
 */
public final class StageSixVisuals {
    /**
     * Empty when the id is not a known form or when its vfxProfile names no known profile.
     */
    public static Optional<SpellVisualProfile> find(String id) {
        return StageSixData.form(id).map(SpellformDefinition::vfxProfile).flatMap(SpellVisualProfile::find);
    }

    private StageSixVisuals() {}
}
