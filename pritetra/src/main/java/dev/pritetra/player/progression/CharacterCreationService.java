/*
 * Validates and applies character creation and later edits, then broadcasts the result. finish
 * checks input with valid, or with a shorter check for edits, and writes name and cosmetics. Only
 * on first creation does it also set race, path, elements, mana and loadout. broadcast then sends
 * cosmetics and race to the player and everyone tracking them.
 */
package dev.pritetra.player.progression;

import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CosmeticSyncPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.race.Race;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public final class CharacterCreationService{
/**
 * A PURE_MANA element and a PURE_MANA path must go together. The name takes 1 to 24 letters,
 * digits, spaces, underscores, apostrophes or hyphens.
 */
public static boolean valid(Race r,ClassPath c,Element e,String name,CosmeticData cosmetic){return CharacterService.validPath(r,c)&&CharacterService.affinityPool(r).contains(e)&&((e==Element.PURE_MANA)==(c==ClassPath.PURE_MANA))&&name!=null&&name.matches("[\\p{L}\\p{N} _'\\-]{1,24}")&&cosmetic!=null;}
/**
 * Edits skip valid but must keep race, path and element unchanged. A blank name falls back to
 * m_36316_().getName(), and an edit before creation returns false without a notice.
 */
public static boolean finish(ServerPlayer p,Race r,ClassPath c,Element e,String name,CosmeticData cosmetic,boolean edit){if(name!=null&&name.isBlank())name=p.m_36316_().getName();String savedName=name;var d=PlayerDataService.require(p);if((!edit&&!valid(r,c,e,name,cosmetic))||name==null||!name.matches("[\\p{L}\\p{N} _'\\-]{1,24}")||cosmetic==null)return CharacterService.reject(p,"pritetra.dev.invalid");if(d.characterCreated()&&(!edit||d.race()!=r||d.classPath()!=c||d.primaryElement()!=e))return CharacterService.reject(p,"pritetra.notice.setup_invalid");if(!d.characterCreated()&&edit)return false;PlayerDataService.mutate(p,u->{u.setCharacterName(savedName);u.setCosmetics(cosmetic.activate());if(!u.characterCreated()){u.setRace(r);u.setClassPath(c);u.setPrimaryElement(e);u.setSecondaryElement(Element.NONE);u.setCharacterSetupComplete(true);CoreRules.reconcileMana(u);u.mana().refill();AbilityCatalog.initializeLoadout(u);}});broadcast(p);return true;}
public static void broadcast(ServerPlayer p){PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->p),new CosmeticSyncPacket(p.m_20148_(),PlayerDataService.require(p).cosmetics(),PlayerDataService.require(p).race()));}private CharacterCreationService(){}}
