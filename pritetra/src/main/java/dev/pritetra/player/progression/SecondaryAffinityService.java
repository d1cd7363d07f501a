/*
 * Decides whether a player owes a secondary element choice and which elements are eligible.
 * pending requires a created character, a stage that allows a secondary, no secondary yet, and a
 * non-empty pool. choose validates a pick against that pool, stores it, refreshes abilities and
 * syncs. tick makes that pick automatically for dwarves.
 */
package dev.pritetra.player.progression;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class SecondaryAffinityService {
    private SecondaryAffinityService() {}

    public static List<Element> pool(PRITETRAPlayerData d) {
        // Pure-mana primaries and these three races get an empty pool, so pending is never true
        // for them.
        if (d.primaryElement() == Element.PURE_MANA || d.race() == Race.ALACRYAN
                || d.race() == Race.UNSET || d.race() == Race.PHOENIX) return List.of();
        return CharacterService.affinityPool(d.race()).stream()
                .filter(e -> e != Element.PURE_MANA && e != d.primaryElement()).toList();
    }

    public static boolean pending(PRITETRAPlayerData d) {
        return d.characterCreated() && CoreRules.secondaryEligible(d.coreStage())
                && d.secondaryElement() == Element.NONE && !pool(d).isEmpty();
    }

    public static boolean choose(ServerPlayer p, Element e) {
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // A choice is rejected unless a pick is owed and the element is in the current pool.
        if (!pending(d) || !pool(d).contains(e)) return false;
        PlayerDataService.mutate(p, data -> data.setSecondaryElement(e));
        AbilityCatalog.refresh(d); PlayerDataService.sync(p); return true;
    }

    public static void tick(ServerPlayer p) {
        PRITETRAPlayerData d = PlayerDataService.require(p);
        // For a dwarf, the first pool element is chosen on the first tick that a pick is pending.
        if (pending(d) && d.race() == Race.DWARF) choose(p, pool(d).get(0));
    }
}
