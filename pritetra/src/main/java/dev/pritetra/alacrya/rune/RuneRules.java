/*
 * Allows a spellform only when it is defined, the character is created, race and class path are
 * both Alacryan, a rune for it is equipped under the current role, and the core stage is at least
 * the form's requirement by enum order.
 */
package dev.pritetra.alacrya.rune;

import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.config.StageSixData;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;

import java.util.Optional;

public final class RuneRules {
    public static boolean eligible(PRITETRAPlayerData data, String id) {
        Optional<SpellformDefinition> form = StageSixData.form(id);
        return form.isPresent() && data.characterCreated() && data.race() == Race.ALACRYAN && data.classPath() == ClassPath.ALACRYAN
                && data.runeProgress().activeForm(id).isPresent() && data.coreStage().ordinal() >= form.get().requirement().ordinal();
    }
    private RuneRules() { }
}
