package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.pritetra.client.gui.DevMenuScreen;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.config.StageSixData;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import org.junit.jupiter.api.Test;

/** Jobs 23, 24, 26, 27; job 28 is the GameTest server itself. */
class OperatorTest {
    @Test
    void pritetraCommandsChangeThePlayerAndRefuseBadValues() { // job 23
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("pritetra race elf");
        Game.command("pritetra core silver_high");
        assertEquals(Race.ELF, Game.data().race());
        assertTrue(Game.command("pritetra data").contains("coreStage:\"SILVER_HIGH\""));
        assertTrue(Game.command("pritetra race orc").contains("Invalid developer action."));
        assertEquals(Race.ELF, Game.data().race());
    }

    @Test
    void nonOperatorsGetNeitherTheCommandsNorTheDeveloperMenu() { // PRITETRACommands.requires, DevActionService / DevPermissions
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.server().m_6846_().m_5750_(Game.player().m_36316_());
        Game.command("pritetra race elf");
        assertEquals(Race.HUMAN, Game.data().race());
        assertTrue(Game.line("key key.pritetra.dev").contains("You are not allowed to use developer tools."));
        assertNull(Game.screen());
    }

    @Test
    void f8OpensTheDeveloperMenuWhoseButtonsUseTheValueBox() { // job 24
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.line("key key.pritetra.dev");
        assertInstanceOf(DevMenuScreen.class, Game.screen());
        Game.line("click Core");
        Game.line("click box");
        for (int i = 0; i < 3; i++) Game.mc().f_91080_.m_7933_(259, 0, 0); // backspace
        Game.line("type 42");
        Game.line("click Set progress");
        assertEquals(42.0, Game.data().coreProgress());
    }

    @Test
    void configValuesSwitchTheCommandTreeAndTheHud() { // job 26
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        try {
            PRITETRAConfig.DEVELOPER_MODE.set(false);
            Game.command("pritetra race elf");
            assertEquals(Race.HUMAN, Game.data().race());
            PRITETRAConfig.HUD_ENABLED.set(false);
            Game.line("tick 1");
            assertFalse(Game.hud().contains("Mana"), Game.hud());
        } finally {
            PRITETRAConfig.DEVELOPER_MODE.set(true);
            PRITETRAConfig.HUD_ENABLED.set(true);
        }
        Game.line("tick 1");
        assertTrue(Game.hud().contains("Mana"));
    }

    @Test
    void aStageSixDatapackReloadsAtomically() throws Exception { // job 27
        Path pack = Files.createTempDirectory("pritetra-pack");
        Path file = pack.resolve("data/pritetra/pritetra_balance/stage6.json");
        Files.createDirectories(file.getParent());
        JsonObject json;
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/data/pritetra/pritetra_balance/stage6.json"), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        try {
            json.getAsJsonObject("bestowment").addProperty("ceremonyTicks", 120);
            Files.writeString(file, json.toString());
            reload(pack);
            assertEquals(120, StageSixData.bestowment().ceremonyTicks());
            json.getAsJsonArray("corePower").remove(0);
            Files.writeString(file, json.toString());
            assertThrows(IllegalStateException.class, () -> reload(pack), "13 cores");
            assertEquals(120, StageSixData.bestowment().ceremonyTicks(), "no partial snapshot");
        } finally {
            reload(null); // the shipped data again
        }
        assertEquals(200, StageSixData.bestowment().ceremonyTicks());
    }

    /** A datapack reload as the server runs it: AddReloadListenerEvent, then every listener over the pack (null: the mod's own data/). */
    static void reload(Path pack) throws Exception {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        ClassLoader loader = pack == null ? Thread.currentThread().getContextClassLoader() : new URLClassLoader(new URL[]{pack.toUri().toURL()}, null);
        new MultiPackResourceManager("data", loader).reload(event.getListeners());
    }
}
