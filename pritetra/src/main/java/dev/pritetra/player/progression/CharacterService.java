/*
 * Holds the race and class rules and a two-step setup: setup fixes race and path once, then awaken
 * picks a primary element from the race's pool. Both report refusals through reject, which returns
 * false so callers can return it directly.
 */
package dev.pritetra.player.progression;

import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.race.Race;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Permanent character setup ownership. */
public final class CharacterService{private CharacterService(){}
 /**
  * UNSET is refused first because the default branch would otherwise accept it with AUGMENTER or
  * CONJURER. PURE_MANA is open only to HUMAN, ELF and ALACRYAN.
  */
 public static boolean validPath(Race race,ClassPath path){if(race==Race.UNSET)return false;return switch(race){case ALACRYAN->path==ClassPath.ALACRYAN||path==ClassPath.PURE_MANA;default->(path==ClassPath.AUGMENTER||path==ClassPath.CONJURER||(path==ClassPath.PURE_MANA&&(race==Race.HUMAN||race==Race.ELF)));};}
 /**
  * The switch lists every Race without a default, so a new race needs a pool here. UNSET gets an
  * empty pool, which makes every element check fail.
  */
 public static List<Element> affinityPool(Race race){return switch(race){case HUMAN->List.of(Element.FIRE,Element.WATER,Element.EARTH,Element.WIND,Element.PURE_MANA);case ELF->List.of(Element.WATER,Element.EARTH,Element.WIND,Element.PURE_MANA);case DWARF->List.of(Element.FIRE,Element.EARTH);case PHOENIX->List.of(Element.FIRE);case ALACRYAN->List.of(Element.FIRE,Element.WATER,Element.EARTH,Element.WIND,Element.PURE_MANA);case UNSET->List.of();};}
 public static boolean setup(ServerPlayer p,Race race,ClassPath path){var d=PlayerDataService.require(p);if(d.characterSetupComplete()||!validPath(race,path))return reject(p,"pritetra.notice.setup_invalid");PlayerDataService.mutate(p,u->{u.setRace(race);u.setClassPath(path);u.setCharacterSetupComplete(true);CoreRules.reconcileMana(u);});p.m_213846_(Component.m_237115_("pritetra.notice.setup_done"));return true;}
 /**
  * Allowed only after setup and only while the primary element is still NONE.
  */
 public static boolean awaken(ServerPlayer p,Element element){var d=PlayerDataService.require(p);if(!d.characterSetupComplete()||d.primaryElement()!=Element.NONE||!affinityPool(d.race()).contains(element))return reject(p,"pritetra.notice.affinity_invalid");PlayerDataService.mutate(p,u->u.setPrimaryElement(element));p.m_213846_(Component.m_237110_("pritetra.notice.affinity_done",Component.m_237115_("pritetra.element."+element.name().toLowerCase(Locale.ROOT))));return true;}
 public static boolean reject(ServerPlayer p,String key){p.m_5661_(Component.m_237115_(key),true);return false;}}
