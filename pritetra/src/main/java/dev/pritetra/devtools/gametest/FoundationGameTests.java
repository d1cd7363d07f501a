/*
 * Checks the groundwork beneath the ability system: the player data capability, permission-gated
 * dev actions, registry entries and the command tree. Each test builds fresh fake players with
 * random UUIDs and treats equal serializeNBT output as proof that no data was lost. Only
 * authorizedCommandsAndMana touches shared server state, the op list, and it undoes that change in
 * a finally block.
 */
package dev.pritetra.devtools.gametest;

import com.mojang.authlib.GameProfile;

import dev.pritetra.devtools.DevAction;
import dev.pritetra.devtools.DevActionService;
import dev.pritetra.entity.AnimationTestDummy;
import dev.pritetra.mana.ManaService;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.player.data.PlayerDataEvents;
import dev.pritetra.player.data.PlayerDataProvider;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;
import dev.pritetra.registry.PRITETRARegistries;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.ServerOpListEntry;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("pritetra")
@PrefixGameTestTemplate(false)
public final class FoundationGameTests {
    /**
     * Mutates race, core stage and mana on the old player, then fires a death clone (the true
     * flag) after invalidating old's capabilities. It then round-trips the copied data through a
     * temporary file on disk.
     */
    @GameTest(template = "empty")
    public static void capabilityCloneAndPersistence(GameTestHelper helper) {
        FakePlayer old = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "FoundationOld"));
        FakePlayer fresh = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "FoundationNew"));
        PRITETRAPlayerData data = old.getCapability(PlayerDataProvider.CAPABILITY).orElseThrow(() -> new AssertionError("Capability not attached"));
        data.setRace(Race.ELF); data.setCoreStage(CoreStage.SILVER_HIGH); data.mana().consume(42D); old.invalidateCaps();
        PlayerDataEvents.clone(new PlayerEvent.Clone(fresh, old, true));
        // Equal serialized tags mean the clone copied every field that serializeNBT writes.
        PRITETRAPlayerData copy = PlayerDataService.require(fresh); helper.m_246336_(copy.serializeNBT().equals(data.serializeNBT()), "Death clone lost fields");
        try {
            // deleteOnExit is a fallback for when the explicit deletes below are skipped by a
            // failed check. The file is deleted before the directory, because the directory must
            // be empty to delete it. IOException is rethrown unchecked so the test fails rather
            // than passing silently.
            Path dir = Files.createTempDirectory("pritetra-gametest-"); File file = dir.resolve("player.dat").toFile();
            dir.toFile().deleteOnExit(); file.deleteOnExit();
            // Reads back into a brand-new PRITETRAPlayerData, so only the bytes on disk can carry
            // the data.
            NbtIo.m_128944_(copy.serializeNBT(), file); PRITETRAPlayerData loaded = new PRITETRAPlayerData(); loaded.deserializeNBT(NbtIo.m_128937_(file));
            helper.m_246336_(loaded.serializeNBT().equals(copy.serializeNBT()), "Disk relog roundtrip lost data"); Files.delete(file.toPath()); Files.delete(dir);
        } catch (IOException exception) { throw new RuntimeException(exception); }
        helper.m_177412_();
    }
    @GameTest(template = "empty")
    public static void unauthorizedDevCannotMutate(GameTestHelper helper) {
        // This player is never added to the op list, so the dev action must return false.
        FakePlayer player = new FakePlayer(helper.m_177100_(), new GameProfile(UUID.randomUUID(), "Unprivileged"));
        CompoundTag before = PlayerDataService.require(player).serializeNBT();
        helper.m_246336_(!DevActionService.execute(player, DevAction.SET_CORE, "WHITE"), "Unauthorized request allowed");
        // A denied request must leave the serialized data byte-for-byte identical to the earlier
        // snapshot.
        helper.m_246336_(before.equals(PlayerDataService.require(player).serializeNBT()), "Denied request changed state");
        helper.m_177412_();
    }
    @GameTest(template = "empty")
    public static void registriesAndCommands(GameTestHelper helper) {
        helper.m_246336_(PRITETRARegistries.DEBUG_MANA_CRYSTAL.isPresent(), "Missing dev item");
        helper.m_246336_(PRITETRARegistries.TAB.isPresent(), "Missing tab");
        // Creates the dummy through its registered type, then checks that its animatable instance
        // cache exists.
        AnimationTestDummy entity = PRITETRARegistries.ANIMATION_TEST_DUMMY.get().m_20615_(helper.m_177100_());
        helper.m_246336_(entity != null && entity.getAnimatableInstanceCache() != null, "GeckoLib integration failed");
        // Passes only if the dispatcher's root node has a literal child named "pritetra".
        helper.m_246336_(helper.m_177100_().m_7654_().m_129892_().m_82094_().getRoot().getChild("pritetra") != null, "Commands missing");
        helper.m_177412_();
    }
    @GameTest(template = "empty")
    public static void vanillaPlayerSaveRoundTrip(GameTestHelper helper) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "SaveRoundTrip");
        FakePlayer first = new FakePlayer(helper.m_177100_(), profile);
        PRITETRAPlayerData before = PlayerDataService.require(first);
        before.setRace(Race.PHOENIX);
        before.setCoreStage(CoreStage.ORANGE_DARK);
        before.mana().consume(35D);
        // Saves through the player's own NBT path rather than the capability, so the check proves
        // the capability is written under ForgeCaps with the key "pritetra:player_data".
        CompoundTag playerNbt = first.m_20240_(new CompoundTag());
        helper.m_246336_(playerNbt.m_128469_("ForgeCaps").m_128441_("pritetra:player_data"), "Capability missing from vanilla player save");

        // The same profile is reused, and loading the saved tag must restore data equal to what
        // was set on the first player.
        FakePlayer loaded = new FakePlayer(helper.m_177100_(), profile);
        loaded.m_20258_(playerNbt);
        helper.m_246336_(before.serializeNBT().equals(PlayerDataService.require(loaded).serializeNBT()),
            "Vanilla player load lost persistent data");
        helper.m_177412_();
    }
    @GameTest(template = "empty")
    public static void authorizedCommandsAndMana(GameTestHelper helper) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "FoundationAdmin");
        FakePlayer player = new FakePlayer(helper.m_177100_(), profile);
        MinecraftServer server = helper.m_177100_().m_7654_();
        // Grants op level 4 for this profile only. The finally block removes the entry so later
        // tests, such as the unauthorized one, still run without permissions.
        server.m_6846_().m_11307_().m_11381_(new ServerOpListEntry(profile, 4, false));
        try {
            Commands commands = server.m_129892_();
            CommandSourceStack source = player.m_20203_();
            // Each command must return exactly 1, which ties the check to that return value.
            helper.m_246336_(commands.m_230957_(source, "pritetra race elf") == 1, "Race command failed");
            helper.m_246336_(commands.m_230957_(source, "pritetra core white") == 1, "Core command failed");
            helper.m_246336_(commands.m_230957_(source, "pritetra element primary fire") == 1, "Element command failed");
            // Mana is consumed directly first, so the refill that follows has a real gap to
            // restore.
            helper.m_246336_(ManaService.consume(player, 25D), "Mana consumption failed");
            helper.m_246336_(commands.m_230957_(source, "pritetra mana refill") == 1, "Refill command failed");
            PRITETRAPlayerData data = PlayerDataService.require(player);
            helper.m_246336_(data.race() == Race.ELF && data.coreStage() == CoreStage.WHITE && data.primaryElement() == Element.FIRE,
                "Commands did not mutate server data");
            // An exact equality check: refill must bring current all the way up to maximum.
            helper.m_246336_(data.mana().current() == data.mana().maximum(), "Refill did not restore mana");
            helper.m_177412_();
        } finally {
            server.m_6846_().m_5750_(profile);
        }
    }
}
