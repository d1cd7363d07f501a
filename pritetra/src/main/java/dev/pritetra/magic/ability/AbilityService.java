/*
 * Runs server-side technique casting for each player, keeping cooldown expiries, pending charges
 * and infinite-mana toggles in static maps keyed by m_20148_(). Key presses enter through press,
 * which either casts at once or starts a charge, and through release, which validates that charge
 * before calling cast. cast applies every gate, spends mana, records the cooldown, hands the
 * effect to AugmenterChoreography and notifies clients. tick expires stale charges, advances
 * effects and refreshes the loadout every 20 steps. sendState pushes slot cooldowns, active effect
 * ids and the infinite flag, and clear drops all of a player's entries.
 */
package dev.pritetra.magic.ability;

import dev.pritetra.alacrya.bestowment.BestowmentService;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.magic.vfx.CombatFeedback;
import dev.pritetra.magic.vfx.CombatSounds;
import dev.pritetra.magic.vfx.EffectKind;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.s2c.CastVfxPacket;
import dev.pritetra.network.s2c.CombatStatePacket;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.network.PacketDistributor;

public final class AbilityService {

    /**
     * Per player, this maps a technique id to the m_129921_() value at which its cooldown ends.
     * Entries are removed only by resetCooldowns or clear, and cooldown() clamps expired ones to
     * zero.
     */
    private static final Map<UUID, Map<String, Integer>> COOLDOWNS = new HashMap<>();
    /**
     * Records the slot, technique id and start counter at press time, so release can detect a
     * changed selection or a changed slot.
     */
    private record Charge(int slot, String ability, int start) {}
    private static final Map<UUID, Charge> CHARGES = new HashMap<>();
    /**
     * Players in this set spend no mana, because consume returns true for them before touching the
     * mana pool; sendState reports the flag.
     */
    private static final Set<UUID> INFINITE = new HashSet<>();

    /**
     * The remaining time is the stored expiry minus the current counter, floored at 0; an expiry
     * of 1200 at counter 1150 gives 50, which press shows as "2.5 s". A missing player or id reads
     * as 0, meaning ready.
     */
    public static int cooldown(ServerPlayer player, String id) { return Math.max(0, COOLDOWNS.getOrDefault(player.m_20148_(), Map.of()).getOrDefault(id,0)-player.m_20194_().m_129921_()); }
    public static boolean consume(ServerPlayer player,double amount){
        if(INFINITE.contains(player.m_20148_())) return true;
        return PlayerDataService.require(player).mana().consume(amount);
    }
    public static void infinite(ServerPlayer player){
        // remove returns false when the player was absent, so a single call toggles the membership
        // either way.
        if(!INFINITE.remove(player.m_20148_())) INFINITE.add(player.m_20148_());
        sendState(player);
    }
    public static boolean select(ServerPlayer player,int direction){
        // Only a single step of -1 or 1 is accepted, and players failing m_6084_() or passing
        // m_5833_() are refused.
        if((direction!=-1&&direction!=1)||!player.m_6084_()||player.m_5833_())return false;
        PRITETRAPlayerData data=PlayerDataService.require(player);
        if(!data.characterCreated())return false;
        // Changing the selection drops any pending charge, which release would reject anyway
        // because the slot check fails.
        cancelCharge(player);
        data.setSelectedAbilitySlot(AbilityLoadout.next(data,direction,id->AbilityLoadout.eligible(data,id)));
        PlayerDataService.sync(player);
        return true;
    }
    private static void cancelCharge(ServerPlayer player){
        if(CHARGES.remove(player.m_20148_())!=null)
            PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player),new CastVfxPacket(player.m_20148_(),""));
    }

    /**
     * Shows the message through m_5661_ with flag true and returns false, so callers can return
     * this call as their failure result.
     */
    private static boolean reject(ServerPlayer player,String message){
        player.m_5661_(Component.m_237113_(message), true);
        return false;
    }

    /** Start a charge for charged techniques, or execute an eligible immediate cast. */
    public static boolean press(ServerPlayer player){
        // The capability check comes first so that PlayerDataService.require is only reached when
        // the data exists.
        if(!player.m_6084_()||player.m_5833_()||!player.getCapability(PlayerDataProvider.CAPABILITY).isPresent())return false;
        PRITETRAPlayerData data=PlayerDataService.require(player);
        Optional<AbilityDefinition> definition=AbilityCatalog.find(data.abilitySlot(data.selectedAbilitySlot()));
        if(definition.isEmpty())return reject(player, "No technique selected. Equip one in K > Magic.");
        // Pressing a running toggle technique switches it off before the eligibility, meditation
        // and cooldown checks, so it can still be stopped after it becomes locked.
        if(AbilityEffects.toggleOff(player,definition.get().id())){sendState(player);return true;}
        if(!AbilityLoadout.eligible(data,definition.get().id()))return reject(player, "Technique locked: check affinity, class and Core.");
        if(MeditationService.isActive(player))return reject(player, "Stop meditation before casting.");
        if(BestowmentService.activelyBestowing(player))return reject(player, "Finish the Bestowment ceremony before casting.");
        if(cooldown(player,definition.get().id())>0)return reject(player, "Technique cooling down: " + String.format(Locale.ROOT, "%.1f s", cooldown(player,definition.get().id())/20.0));
        // Techniques that are not charged go straight through castSelected, and cast repeats the
        // full set of checks.
        if(!TechniqueRules.charged(definition.get())){return castSelected(player);}
        // putIfAbsent keeps the first charge's start and technique if press arrives again while a
        // charge exists, so charge progress is not reset.
        CHARGES.putIfAbsent(player.m_20148_(),new Charge(data.selectedAbilitySlot(),definition.get().id(),player.m_20194_().m_129921_()));
        CombatFeedback.emit(player,definition.get().id(),EffectKind.TELEGRAPH,AbilityEffects.aim(player,Math.min(20.0,definition.get().range())),TechniqueRules.chargeTicks(definition.get(),data),3F);
        CombatSounds.play(player.m_284548_(),CombatFeedback.theme(definition.get().id()),EffectKind.CHARGE,player.m_20182_(),1F);
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player),new CastVfxPacket(player.m_20148_(),"charge:"+definition.get().id()));
        player.m_5661_(Component.m_237113_("Charging " + definition.get().displayName() + " \u2014 hold Z, then release after " + TechniqueRules.chargeTicks(definition.get(),data)/20.0 + " s"), true);
        return true;
    }

    public static boolean release(ServerPlayer player){
        // When the player is in an invalid state, the charge is discarded without sending the
        // clearing packet.
        if(!player.m_6084_()||player.m_5833_()||!player.getCapability(PlayerDataProvider.CAPABILITY).isPresent()){CHARGES.remove(player.m_20148_());return false;}
        Charge charge=CHARGES.remove(player.m_20148_());
        if(charge==null)return false;
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player),new CastVfxPacket(player.m_20148_(),""));
        PRITETRAPlayerData data=PlayerDataService.require(player);
        Optional<AbilityDefinition> ability=AbilityCatalog.find(data.abilitySlot(charge.slot()));
        // Rejects the release if the slot's technique changed, the selection moved, or the hold
        // was too short. With a start of 100 and chargeTicks of 40, a release at 130 gives 30 < 40
        // and cancels, while a release at 140 proceeds.
        if(ability.isEmpty()||!ability.get().id().equals(charge.ability())||data.selectedAbilitySlot()!=charge.slot()||player.m_20194_().m_129921_()-charge.start()<TechniqueRules.chargeTicks(ability.get(),data)){
            PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player),new CastVfxPacket(player.m_20148_(),""));
            return reject(player, "Charge cancelled or released too soon.");
        }
        // Casts the slot recorded at press time; cast re-checks cooldown, mana and the busy
        // states, so it can still fail here.
        return cast(player,charge.slot());
    }

    public static boolean castSelected(ServerPlayer player){
        return cast(player,PlayerDataService.require(player).selectedAbilitySlot());
    }

    /**
     * Acts as the final gate for slots 0–5; castSelected and release both end here.
     */
    public static boolean cast(ServerPlayer player,int slot){
        if(slot < 0 || slot >= 6) return false;
        PRITETRAPlayerData data=PlayerDataService.require(player);
        Optional<AbilityDefinition> def=AbilityCatalog.find(data.abilitySlot(slot));
        if(def.isEmpty())return false;
        AbilityDefinition ability=def.get();
        if(AbilityEffects.toggleOff(player,ability.id())){sendState(player);return true;}
        // These failures return false without a message, unlike the reject calls below. The check
        // also blocks casting while channeling, while basic combat is active, or while a delayed
        // Augmenter cast is pending.
        if(!player.m_6084_()||player.m_5833_()||!ability.eligible(data)||!data.unlocked(ability.unlockKey())||MeditationService.isActive(player)||BestowmentService.activelyBestowing(player)||cooldown(player,ability.id())>0||AbilityEffects.channeling(player)||BasicCombatService.active(player)||AugmenterChoreography.busy(player)) return false;
        if(ability.weaponRequired() && !(player.m_21205_().m_41720_() instanceof SwordItem) && !(player.m_21205_().m_41720_() instanceof AxeItem)) return reject(player, "This reinforcement requires a sword or axe.");
        if(ability.id().equals("premonition") && player.m_21223_()<=5F) return reject(player, "Health too low for Premonition.");
        if(!PureManaService.canExecute(player,ability)) return reject(player, "Aim at a consenting ally within 12 blocks.");
        // Mana is taken only after every other check passes, so a rejected cast costs nothing; the
        // message rounds the cost up.
        if(!consume(player,TechniqueRules.cost(ability,data))) return reject(player, "Not enough mana: needs " + (int)Math.ceil(TechniqueRules.cost(ability,data)));
        // The cooldown starts at cast time, even if the Augmenter effect lands later; at counter
        // 1000 with a cooldown of 60, the stored expiry is 1060.
        COOLDOWNS.computeIfAbsent(player.m_20148_(),k->new HashMap<>()).put(ability.id(),player.m_20194_().m_129921_()+TechniqueRules.cooldown(ability,data));
        AugmenterChoreography.execute(player,ability);
        CombatFeedback.emit(player,ability.id(),EffectKind.CAST,player.m_146892_(),14,1F);
        PlayerDataService.sync(player);sendState(player);
        PRITETRANetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(()->player),new CastVfxPacket(player.m_20148_(),ability.id()));
        return true;
    }
    public static boolean equip(ServerPlayer player,int slot,String id){
        // Slots run from 0 to 5, and ids are limited to 64 characters; an empty id clears the slot
        // and skips the catalog checks.
        if(slot < 0 || slot >= 6 || id.length()>64)return false;
        PRITETRAPlayerData data=PlayerDataService.require(player);
        if(!id.isEmpty()){
            Optional<AbilityDefinition> ability=AbilityCatalog.find(id);
            if(ability.isEmpty()||!ability.get().eligible(data)||!data.unlocked(ability.get().unlockKey()))return false;
        }
        cancelCharge(player);
        // Setting the slot and running AbilityLoadout.normalize happen inside one mutate call.
        PlayerDataService.mutate(player,d->{d.setAbilitySlot(slot,id);AbilityLoadout.normalize(d);});
        sendState(player);return true;
    }

    public static void tick(ServerPlayer player){
        if(!player.m_6084_()||player.m_213877_()||!player.getCapability(PlayerDataProvider.CAPABILITY).isPresent())return;
        Charge charge=CHARGES.get(player.m_20148_());
        // A charge held for 200 or more steps is dropped, so one started at 500 is cancelled at
        // 700.
        if(charge!=null&&player.f_8924_.m_129921_()-charge.start()>=200)cancelCharge(player);
        BasicCombatService.tick(player);
        // Snapshots of the effect count and of mana let the method send state or sync data only
        // when AbilityEffects.tick changed something.
        int before=AbilityEffects.activeIds(player).size();
        double manaBefore=PlayerDataService.require(player).mana().current();
        AbilityEffects.tick(player);
        if(before!=AbilityEffects.activeIds(player).size())sendState(player);
        if(manaBefore!=PlayerDataService.require(player).mana().current())PlayerDataService.sync(player);
        // Every 20 f_19797_ steps the catalog and loadout are refreshed. Player data syncs only on
        // a change, but sendState runs each time so the client's cooldown counts keep moving.
        if(player.f_19797_%20==0){PRITETRAPlayerData data=PlayerDataService.require(player);int selected=data.selectedAbilitySlot();boolean changed=AbilityCatalog.refresh(data);AbilityLoadout.normalize(data);if(changed||selected!=data.selectedAbilitySlot())PlayerDataService.sync(player);sendState(player);}
    }

    public static void sendState(ServerPlayer player){
        PRITETRAPlayerData data=PlayerDataService.require(player);
        int[] cooldowns=new int[6];
        // Cooldowns are indexed by slot rather than by technique, and empty slots report 0.
        for(int i=0;i<cooldowns.length;i++)cooldowns[i]=cooldown(player,data.abilitySlot(i));
        PRITETRANetwork.sendTo(player,new CombatStatePacket(cooldowns,AbilityEffects.activeIds(player),INFINITE.contains(player.m_20148_())));
    }

    public static void resetCooldowns(ServerPlayer player){
        BasicCombatService.resetCooldowns(player);
        COOLDOWNS.remove(player.m_20148_());
        sendState(player);
    }
    /**
     * Drops this player's entries from the three maps and the charge visual, and also clears
     * BasicCombatService and AbilityEffects.
     */
    public static void clear(ServerPlayer player){COOLDOWNS.remove(player.m_20148_());cancelCharge(player);BasicCombatService.clear(player);INFINITE.remove(player.m_20148_());AbilityEffects.clear(player);}
    private AbilityService() {}
}
