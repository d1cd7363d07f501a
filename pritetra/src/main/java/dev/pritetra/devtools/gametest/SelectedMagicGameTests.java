/*
 * Exercises the six-slot ability wheel from server-side calls against a fake player built through
 * character creation: equipping into slots, stepping the selection, casting the selected technique
 * and copying the wheel across a death clone. Each test builds its own player and data, then
 * passes boolean checks with failure messages to the test helper. Both tests finish character
 * creation before reading player data, so the data exists when it is required.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityEffects;
import dev.pritetra.magic.ability.AbilityService;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.race.Race;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class SelectedMagicGameTests {

    @GameTest(template = "empty")
    public static void serverSelectionAndSixthSlotCast(GameTestHelper h) {
        // A random UUID gives each run a distinct profile, so state from an earlier fixture cannot
        // carry over.
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "WheelFixture"));
        CharacterCreationService.finish(p, Race.HUMAN, ClassPath.CONJURER, Element.FIRE, "QA", CosmeticData.defaults(), false);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // The core stage and a 200 maximum are set before refilling, so the pool starts full at
        // 200 and the cost check can compare against the maximum.
        d.setCoreStage(CoreStage.YELLOW_LIGHT);
        d.mana().setMaximum(200.0);
        d.mana().refill();
        AbilityCatalog.refresh(d);
        // Slot 5 is accepted and slot 6 refused, which pins the wheel at six slots numbered 0 to
        // 5.
        h.m_246336_(AbilityService.equip(p, 5, "inferno"), "Sixth technique rejected");
        h.m_246336_(!AbilityService.equip(p, 6, "fireball"), "Seventh technique accepted");
        // The serialized data is captured before the bad selection so that any change, even to
        // fields not checked directly, shows up as an inequality.
        CompoundTag before = d.serializeNBT();
        h.m_246336_(!AbilityService.select(p, 99), "Forged direction accepted");
        h.m_246336_(before.equals(d.serializeNBT()), "Invalid direction mutated data");
        // A step of -1 is expected to move back to slot 5, the only other filled slot.
        h.m_246336_(AbilityService.select(p, -1) && d.selectedAbilitySlot() == 5, "Previous did not wrap");
        h.m_246336_(AbilityService.castSelected(p), "Selected sixth technique failed to cast");
        // The comparison is exact, so casting must subtract exactly the cost the rules compute for
        // inferno with this data, starting from a full pool of 200.
        h.m_246336_(d.mana().current() == d.mana().maximum() - TechniqueRules.cost(AbilityCatalog.find("inferno").orElseThrow(), d), "Selected technique cost not applied");
        h.m_246336_(AbilityEffects.fieldCount(p) > 0, "Inferno field not active");
        AbilityService.clear(p);
        h.m_177412_();
    }

    @GameTest(template = "empty")
    public static void selectionSkipsEmptyAndCloneKeepsSixthSlot(GameTestHelper h) {
        FakePlayer p = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "CloneWheel"));
        CharacterCreationService.finish(p, Race.HUMAN, ClassPath.CONJURER, Element.FIRE, "QA", CosmeticData.defaults(), false);
        PRITETRAPlayerData d = PlayerDataService.require(p);
        d.setCoreStage(CoreStage.RED_DARK);
        // Abilities are cleared so that slots 1 to 4 are empty and only slots 0 and 5 are filled.
        d.clearAbilities();
        AbilityCatalog.refresh(d);
        AbilityService.equip(p, 0, "fireball");
        AbilityService.equip(p, 5, "fire_lance");
        // One step forward from slot 0 must skip the four empty slots and land on slot 5.
        h.m_246336_(AbilityService.select(p, 1) && d.selectedAbilitySlot() == 5, "Empty slots not skipped");
        FakePlayer clone = new FakePlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "CloneWheel2"));
        // Invalidating the old player's capabilities first makes the clone handler read data the
        // way it would after a real death.
        p.invalidateCaps();
        // The third argument marks the clone as a death, the path where the wheel and selection
        // must survive.
        PlayerDataEvents.clone(new PlayerEvent.Clone(clone, p, true));
        PRITETRAPlayerData copied = PlayerDataService.require(clone);
        h.m_246336_(copied.selectedAbilitySlot() == 5 && copied.abilitySlot(5).equals("fire_lance"), "Death clone lost wheel");
        h.m_177412_();
    }
}
