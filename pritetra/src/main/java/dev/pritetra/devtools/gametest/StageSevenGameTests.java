/*
 * Game tests that build fixture server players and check core-stage stats, equipment rules,
 * dimensional ring storage, artifacts and melee timing through the game's real damage and event
 * handlers. Every test gets its players from player(h), which gives each one the same race,
 * element and class path, so each test changes only what it checks. corePower generates one test
 * per CoreStage that compares results with a per-stage HP table and the stage's power profile.
 * Each remaining test covers one rule, and the two melee tests share their own batch and check
 * results on later ticks.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.entity.projectile.MagicBolt;
import dev.pritetra.equipment.ArtifactService;
import dev.pritetra.equipment.DimensionalRingMenu;
import dev.pritetra.equipment.DimensionalStorage;
import dev.pritetra.equipment.EquipmentData;
import dev.pritetra.equipment.EquipmentEvents;
import dev.pritetra.equipment.EquipmentRegistries;
import dev.pritetra.equipment.EquipmentService;
import dev.pritetra.equipment.ReflectiveArtifactService;
import dev.pritetra.magic.ability.BasicCombatService;
import dev.pritetra.magic.ability.UniversalAction;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CorePowerService;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.MeditationService;
import dev.pritetra.player.race.Race;
import dev.pritetra.player.race.RacialEvents;
import dev.pritetra.registry.PRITETRARegistries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Difficulty;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class StageSevenGameTests {
    /**
     * Holds one expected maximum HP per CoreStage constant, in declaration order. Adding a stage
     * without a matching entry makes its generated test fail with an index error. For example, the
     * constant at ordinal 4 expects 160.
     */
    private static final class StageSevenExpectations {
        // Expected maximum HP per core stage, indexed by ordinal
        static final double[] HP = {20, 32, 46, 64, 160, 220, 280, 340, 400, 460, 540, 620, 700, 800};
    }

    /**
     * Builds a fresh player with a random UUID on the test level. Tests that need two players,
     * such as a bearer and a receiver or an original and a clone, call it twice and get
     * independent identities.
     */
    private static ServerPlayer player(GameTestHelper h) {
        h.m_177100_().m_7654_().m_129827_(Difficulty.NORMAL, true);
        ServerPlayer p = new ServerPlayer(h.m_177100_().m_7654_(), h.m_177100_(), new GameProfile(UUID.randomUUID(), "EquipmentFixture"));
        // Fake connection that drops every outgoing packet
        p.f_8906_ = new ServerGamePacketListenerImpl(h.m_177100_().m_7654_(), new Connection(PacketFlow.SERVERBOUND), p) {
            @Override public void m_9829_(Packet<?> packet) {}
            public void m_243119_(Packet<?> packet, PacketSendListener listener) {}
        };
        p.m_6034_(300.0, 450.0, 300.0); p.m_6853_(true); p.m_143403_(GameType.SURVIVAL);
        // The fixed race, element and class path keep every fixture identical, so stage numbers
        // depend only on what each test sets afterwards.
        PRITETRAPlayerData d = PlayerDataService.require(p); d.setRace(Race.HUMAN); d.setPrimaryElement(Element.FIRE); d.setClassPath(ClassPath.CONJURER); d.setCharacterSetupComplete(true);
        // Racial effects are applied before the 65 m_8119_ calls, and health is set to the
        // m_21233_ value last, after the loop, so later ratio and loss checks start from that
        // value.
        RacialEvents.apply(p); for (int i=0;i<65;i++) p.m_8119_(); p.m_21153_(p.m_21233_());
        return p;
    }

    /**
     * Returns one TestFunction per CoreStage constant, so a new stage gets a test automatically
     * but still needs an HP table entry.
     */
    @GameTestGenerator
    public static Collection<TestFunction> corePower() {
        ArrayList<TestFunction> list = new ArrayList<>();
        for (CoreStage stage : CoreStage.values()) {
            // Each generated test is named from the lowercased stage name and uses the namespaced
            // empty template. The stage variable is captured by the lambda, so each test checks
            // its own stage.
            list.add(new TestFunction("stage7", "stage7.power_" + stage.name().toLowerCase(), "pritetra:empty", 60, 0L, true, h -> {
                // Setting the stage and then running RacialEvents.apply again is what refreshes
                // the modifiers that the following checks read.
                ServerPlayer p = player(h); PRITETRAPlayerData d = PlayerDataService.require(p); d.setCoreStage(stage); RacialEvents.apply(p);
                // An HP match within 0.01 is required. For example, ordinal 4 must give 160.
                double hp = StageSevenExpectations.HP[stage.ordinal()]; h.m_246336_(Math.abs(p.m_21233_() - hp) < 0.01, "Wrong actual maximum HP");
                // Health is set to 45% of the expected HP (72 of 160 at ordinal 4). Twelve further
                // applications must leave that ratio within 0.001, which proves that reapplying
                // neither heals nor hurts.
                p.m_21153_((float) (hp * 0.45)); for (int i=0;i<12;i++) RacialEvents.apply(p); h.m_246336_(Math.abs(p.m_21223_()/p.m_21233_()-0.45)<0.001, "Repeated apply healed or hurt player");
                // The attribute must equal 0.10 times the profile's movement multiplier. A
                // multiplier of 1.2, for example, must give 0.12 within 1e-5.
                h.m_246336_(Math.abs(p.m_21133_(Attributes.f_22279_)-0.10*CorePowerService.profile(d).movement())<1.0e-5,"Movement not applied");
                h.m_246336_(p.m_21133_(Attributes.f_22278_)==CorePowerService.profile(d).knockbackResistance(),"Knockback modifier mismatch");
                // The cow gets 1000 health so that a scaled hit cannot kill it and the drop stays
                // measurable. It is placed 2 blocks along z from the player.
                Cow cow = new Cow(EntityType.f_20557_, h.m_177100_()); cow.m_21051_(Attributes.f_22276_).m_22100_(1000.0); cow.m_21153_(1000.0f); cow.m_21557_(true); cow.m_146884_(p.m_20182_().m_82520_(0,0,2)); h.m_177100_().m_7967_(cow);
                // A 4-damage hit sourced from the player must cost the cow 4 times the physical
                // multiplier. A multiplier of 1.5, for example, must remove 6 health.
                float before = cow.m_21223_(); cow.m_6469_(p.m_269291_().m_269075_(p), 4.0f); h.m_246336_(Math.abs(before-cow.m_21223_()-4.0*CorePowerService.physical(d))<0.01,"Physical hook did not scale real hit");
                // The player's health is restored and f_19802_ is zeroed before the incoming hit,
                // as in the armor test, so the loss is measured from a known value.
                p.m_21153_(p.m_21233_()); p.f_19802_ = 0; p.m_6469_(p.m_269291_().m_269333_(cow), 10.0f);
                // The loss from 10 raw damage must equal 10 times (1 minus resistance) within
                // 0.02. A resistance of 0.25, for example, must cost 7.5. The cow is removed
                // before the test ends.
                h.m_246336_(Math.abs(p.m_21233_()-p.m_21223_()-10.0*(1.0-CorePowerService.profile(d).resistance()))<0.02,"Server defense incorrect: actual=" +(p.m_21233_()-p.m_21223_())+" expected="+(10.0*(1.0-CorePowerService.profile(d).resistance()))); cow.m_146870_(); h.m_177412_();
            }));
        }
        return list;
    }

    /**
     * At the WHITE stage, with a relic armor piece in each armor type's slot, a 20-damage hit must
     * still cost at least 2.99 health, which is 15% of 20 less a 0.01 margin. Clearing the four
     * slots and calling m_9240_ again must bring the m_21230_ value back to 0.
     */
    @GameTest(template = "empty")
    public static void armorAndCoreHaveFinalDamageFloor(GameTestHelper h) { ServerPlayer p=player(h); PRITETRAPlayerData d=PlayerDataService.require(p); d.setCoreStage(CoreStage.WHITE); RacialEvents.apply(p); for (ArmorItem.Type type : ArmorItem.Type.values()) p.m_8061_(type.m_266308_(), new ItemStack(EquipmentRegistries.item("relic_"+type.m_266355_()))); p.m_9240_(); p.m_21153_(p.m_21233_()); p.f_19802_=0; Cow attacker=new Cow(EntityType.f_20557_,h.m_177100_()); p.m_6469_(p.m_269291_().m_269333_(attacker),20.0f); h.m_246336_(p.m_21233_()-p.m_21223_()>=2.99,"Armor + Core bypassed global 85% reduction cap"); for(EquipmentSlot slot:List.of(EquipmentSlot.HEAD,EquipmentSlot.CHEST,EquipmentSlot.LEGS,EquipmentSlot.FEET)) p.m_8061_(slot,ItemStack.f_41583_); p.m_9240_(); h.m_246336_(p.m_21230_()==0,"Armor modifiers leaked after removal"); h.m_177412_(); }

    /**
     * Seven items in slot 4 of the ring's 36-slot inventory must survive saving to a tag and
     * loading into a new storage. The ring's own tag must have no items key, so contents follow
     * the ring's UUID rather than the stack. The check reads that tag without a null guard, so
     * identify must leave one. Moving the ring into a second player's inventory must make that
     * player the owner, with the same 7 items. Another ring and the other listed vanilla items
     * must be refused.
     */
    @GameTest(template = "empty")
    public static void ringStorageSavesAndTransfersWithoutItemNbtCopy(GameTestHelper h) { ServerPlayer p=player(h); ItemStack ring=new ItemStack(EquipmentRegistries.item("dimensional_ring")); UUID id=DimensionalStorage.identify(ring); DimensionalStorage storage=DimensionalStorage.get(p); SimpleContainer c=storage.inventory(id,36); c.m_6836_(4,new ItemStack(Items.f_42415_,7)); CompoundTag saved=storage.m_7176_(new CompoundTag()); DimensionalStorage reloaded=DimensionalStorage.load(saved); h.m_246336_(reloaded.inventory(id,36).m_8020_(4).m_41613_()==7,"Storage persistence failed"); h.m_246336_(!ring.m_41783_().m_128441_("items"),"Authoritative contents copied inside item"); ServerPlayer q=player(h); q.m_150109_().m_36054_(ring); h.m_246336_(DimensionalStorage.owns(q,id),"Transfer did not carry storage identity"); h.m_246336_(DimensionalStorage.get(q).inventory(id,36).m_8020_(4).m_41613_()==7,"New bearer lost contents"); h.m_246336_(!DimensionalStorage.allowed(new ItemStack(EquipmentRegistries.item("dimensional_ring")))&&!DimensionalStorage.allowed(new ItemStack(Items.f_42554_)),"Ring nesting or entity storage allowed"); h.m_246336_(!DimensionalStorage.allowed(new ItemStack(Items.f_151057_))&&!DimensionalStorage.allowed(new ItemStack(Items.f_151058_))&&!DimensionalStorage.allowed(new ItemStack(Items.f_42265_)),"Living buckets or portable containers accepted"); h.m_177412_(); }

    /**
     * With 108 slots split into two pages of 54, the first slot of page 1 maps to canonical slot 0
     * + 54 = 54. Placing a copy of the ring, with the same UUID, into the inventory must make the
     * m_6875_ check fail for the open menu.
     */
    @GameTest(template = "empty")
    public static void ringPageTwoOperatesOnCanonicalSlotFiftyFour(GameTestHelper h) { ServerPlayer p=player(h); ItemStack ring=new ItemStack(EquipmentRegistries.item("dimensional_ring_superior")); UUID id=DimensionalStorage.identify(ring); p.m_150109_().m_6836_(0,ring); DimensionalRingMenu menu=new DimensionalRingMenu(4,p.m_150109_(),id,108); h.m_246336_(menu.m_6366_(p,1),"Second page rejected"); menu.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42616_,9)); h.m_246336_(DimensionalStorage.get(p).inventory(id,108).m_8020_(54).m_41613_()==9,"Second page wrote wrong canonical slot"); p.m_150109_().m_6836_(1,ring.m_41777_()); h.m_246336_(!menu.m_6875_(p),"Duplicate UUID did not invalidate session"); h.m_177412_(); }

    /**
     * A pearl in equipment slot 4 must leave the player alive and at the m_21233_ value after 1000
     * damage, and the slot must be empty afterwards.
     */
    @GameTest(template = "empty")
    public static void mourningPearlPreventsFatalDamageAndIsConsumed(GameTestHelper h) { ServerPlayer p=player(h); EquipmentService.data(p).set(4,new ItemStack(EquipmentRegistries.item("mourning_pearl"))); p.m_6469_(p.m_269291_().m_269264_(),1000.0f); h.m_246336_(p.m_6084_()&&p.m_21223_()==p.m_21233_(),"Pearl did not prevent real fatal event"); h.m_246336_(EquipmentService.data(p).get(4).m_41619_(),"Pearl duplicated or not consumed"); h.m_177412_(); }

    /**
     * The anchor is the block space at relative position (1,1,1), above the block set beneath it,
     * and anchoring must succeed there. After moving 8 blocks along x, a fatal hit must return the
     * player exactly to that position and leave 2 charges. nextUse is reset to 0 so that only the
     * replaced destination block can make the later warp fail, and a failed warp must not consume
     * a charge.
     */
    @GameTest(template = "empty")
    public static void pendantTeleportsOnlyToValidatedAnchor(GameTestHelper h) { ServerPlayer p=player(h); BlockPos floor=h.m_177449_(new BlockPos(1,1,1)); h.m_177100_().m_46597_(floor.m_7495_(),Blocks.f_50069_.m_49966_()); p.m_6034_(floor.m_123341_()+0.5,floor.m_123342_(),floor.m_123343_()+0.5); ItemStack item=new ItemStack(EquipmentRegistries.item("phoenix_wyrm_pendant")); h.m_246336_(ArtifactService.anchor(p,item),"Safe anchor rejected"); EquipmentService.data(p).set(2,item); p.m_146884_(p.m_20182_().m_82520_(8,0,0)); p.m_6469_(p.m_269291_().m_269264_(),1000.0f); h.m_246336_(p.m_6084_()&&p.m_20183_().equals(floor),"Emergency teleport failed"); h.m_246336_(item.m_41783_().m_128451_("charges")==2,"Pendant did not consume one charge"); h.m_177100_().m_46597_(floor,Blocks.f_49991_.m_49966_()); item.m_41783_().m_128356_("nextUse",0L); h.m_246336_(!ArtifactService.warp(p,item)&&item.m_41783_().m_128451_("charges")==2,"Unsafe destination consumed charge or allowed teleport"); h.m_177412_(); }

    /**
     * Six bolts owned by q are each reflected off p. Only the first five may be reflected, each
     * must then belong to p, and reflecting the same bolt a second time must be refused.
     */
    @GameTest(template = "empty")
    public static void mirrorReflectsFiveProjectilesAndNoMore(GameTestHelper h) { ServerPlayer p=player(h), q=player(h); EquipmentService.data(p).set(1,new ItemStack(EquipmentRegistries.item("reflective_mirror"))); for(int i=0;i<6;i++){MagicBolt bolt=new MagicBolt(PRITETRARegistries.MAGIC_BOLT.get(),h.m_177100_()); bolt.configure(q,"fireball",6.0f); bolt.m_20334_(0,0,1); h.m_246336_(ReflectiveArtifactService.reflect(bolt,p)==i<5,"Reflection charge boundary failed"); if(i<5){h.m_246336_(bolt.m_19749_()==p,"Reflection owner not authoritative"); h.m_246336_(!ReflectiveArtifactService.reflect(bolt,p),"Infinite reflection accepted");}} h.m_177412_(); }

    /**
     * Ten extra grantToken calls must keep the first token id and a single item in slot 5. Over
     * 200 rounds of START, m_38710_ and END, health must stay at 9 while the food value reaches
     * 20. After sustenance(false), one END tick must leave a food value of 12 unchanged.
     */
    @GameTest(template = "empty")
    public static void tokenDoesNotDuplicateAndCannotProvideFoodHealing(GameTestHelper h) { ServerPlayer p=player(h); EquipmentData e=EquipmentService.data(p); e.grantToken(); UUID id=e.tokenId(); for(int i=0;i<10;i++) e.grantToken(); h.m_246336_(id.equals(e.tokenId())&&e.get(5).m_41613_()==1,"Token duplicated"); p.m_21153_(9); for(int i=0;i<200;i++){EquipmentEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.START,p)); p.m_36324_().m_38710_(p); EquipmentEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,p));} h.m_246336_(p.m_21223_()==9&&p.m_36324_().m_38702_()==20,"Token healed player or failed to fill hunger"); e.sustenance(false); p.m_36324_().m_38705_(12); EquipmentEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,p)); h.m_246336_(p.m_36324_().m_38702_()==12,"Disabled utility still overrides hunger"); h.m_177412_(); }

    /**
     * The original's capabilities are invalidated before the death clone event, so the handler
     * runs against an original whose capabilities are no longer live. The serialized data must
     * then match exactly. Eight reapplications on the clone must keep max HP at exactly 20, the
     * first table entry, which proves modifiers were not stacked.
     */
    @GameTest(template = "empty")
    public static void equipmentAndBoundTokenSurviveDeathClone(GameTestHelper h) { ServerPlayer p=player(h); PRITETRAPlayerData d=PlayerDataService.require(p); d.equipment().grantToken(); d.equipment().hornStyle(3); d.equipment().set(0,new ItemStack(EquipmentRegistries.item("soul_ring"))); ServerPlayer q=player(h); p.invalidateCaps(); PlayerDataEvents.clone(new PlayerEvent.Clone(q,p,true)); PRITETRAPlayerData copy=PlayerDataService.require(q); h.m_246336_(d.serializeNBT().equals(copy.serializeNBT()),"Death clone lost equipment/horns/token"); for(int i=0;i<8;i++) RacialEvents.apply(q); h.m_246336_(q.m_21233_()==20.0f,"Modifiers duplicated on death clone"); h.m_177412_(); }

    /**
     * Checks the content counts (10 weapons, 32 armor items and 24 blocks) and counts the registry
     * keys with the pritetra namespace, which must total six creative tabs.
     */
    @GameTest(template = "empty")
    public static void categoriesAndContentAreRealRegistries(GameTestHelper h) { h.m_246336_(EquipmentRegistries.WEAPONS.size()==10&&EquipmentRegistries.ARMOR.size()==32&&EquipmentRegistries.BLOCKS.size()==24,"Missing equipment content"); long tabs=BuiltInRegistries.f_279662_.m_6566_().stream().filter(id->id.m_135827_().equals("pritetra")).count(); h.m_246336_(tabs==6,"Expected six creative tabs"); h.m_177412_(); }

    /**
     * The zombie stands 2 blocks along z from the player. MeditationService.hurt marks recent
     * damage before the NORMAL attack starts. Combat ticks are queued for ticks 1 to 5, and the
     * check at tick 6 passes only if the zombie lost health from its vanilla 20.
     */
    @GameTest(template="empty", timeoutTicks=30, batch="stage7melee") public static void recentDamageAllowsPhysicalCounterAttack(GameTestHelper h){ ServerPlayer p=player(h); BlockPos at=h.m_177449_(new BlockPos(1,3,1)); p.m_6034_(at.m_123341_()+.5,at.m_123342_(),at.m_123343_()+.5); Zombie z=new Zombie(EntityType.f_20501_,h.m_177100_()); z.m_21557_(true); z.m_20242_(true); z.m_146884_(p.m_20182_().m_82520_(0,0,2)); p.m_146922_(0); p.m_146926_(0); h.m_177100_().m_7967_(z); MeditationService.hurt(p); h.m_246336_(BasicCombatService.start(p,UniversalAction.NORMAL),"Counterattack rejected after damage"); for(int i=1;i<=5;i++) h.m_177306_(i,()->BasicCombatService.tick(p)); h.m_177306_(6L,()->{h.m_246336_(z.m_21223_()<20f,"Meditation lock cancelled physical counterattack"); BasicCombatService.clear(p); z.m_146870_(); h.m_177412_();}); }

    /**
     * A heavy attack starts, and on tick 1 fresh damage is recorded before the combat tick, so
     * that tick must end the windup.
     */
    @GameTest(template="empty", timeoutTicks=30, batch="stage7melee") public static void newDamageStillInterruptsMeleeWindup(GameTestHelper h){ ServerPlayer p=player(h); h.m_246336_(BasicCombatService.start(p,UniversalAction.HEAVY),"Heavy failed"); h.m_177306_(1L,()->{MeditationService.hurt(p); BasicCombatService.tick(p); h.m_246336_(!BasicCombatService.active(p),"Fresh damage did not interrupt heavy windup"); h.m_177412_();}); }

    private StageSevenGameTests() {}
}
