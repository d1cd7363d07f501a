/*
 * Exercises the operator side: the pritetra command tree and its refusals, the developer menu,
 * and, through a separate Console started on a temporary game directory, the server and client
 * TOML configs and a balance datapack reloaded in place. The Game tests share the logged-in
 * player. Each Console test writes its files before the Console opens and closes it with
 * try-with-resources.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.pritetra.client.gui.DevMenuScreen;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Developer commands and menu, config files and balance datapacks; the GameTest server runs on its own (.ci/run). */
class OperatorTest {
    @Test
    void pritetraCommandsChangeThePlayerAndRefuseBadValues() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // orc is not an accepted race, so that command answers Invalid developer action and the
        // race set here stays ELF.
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
        // From here the player must count as a non-operator: the race command leaves HUMAN in
        // place, and the dev key answers with a refusal and opens no screen.
        Game.command("pritetra race elf");
        assertEquals(Race.HUMAN, Game.data().race());
        assertTrue(Game.line("key key.pritetra.dev").contains("You are not allowed to use developer tools."));
        assertNull(Game.screen());
    }

    @Test
    void f8OpensTheDeveloperMenuWhoseButtonsUseTheValueBox() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.line("key key.pritetra.dev");
        assertInstanceOf(DevMenuScreen.class, Game.screen());
        Game.line("click Core");
        Game.line("click box");
        // Three backspaces are sent to the current screen to empty the value box before 42 is
        // typed, so whatever it held is not prefixed to the new value.
        for (int i = 0; i < 3; i++) Game.mc().f_91080_.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        Game.line("type 42");
        Game.line("click Set progress");
        assertEquals(42.0, Game.data().coreProgress());
    }

    @Test
    void theConfigFilesInTheGameDirectoryAreFollowed(@TempDir Path game) throws Exception {
        Files.createDirectories(game.resolve("world/serverconfig"));
        Files.createDirectories(game.resolve("config"));
        // The server config turns developer tools off, so /pritetra is an unknown command. The
        // client config turns the HUD off, so the HUD text carries no Mana.
        Files.writeString(game.resolve("world/serverconfig/pritetra-server.toml"), "[developer]\nenabled = false # no developer tools\n");
        Files.writeString(game.resolve("config/pritetra-client.toml"), "[accessibility]\nhudEnabled = false\n");
        try (Console console = new Console(game)) {
            console.line("click CONFIRM");
            assertTrue(console.line("/pritetra data").contains("Unknown or incomplete command"));
            String hud = console.line("hud");
            assertFalse(hud.contains("Mana"), hud);
        }
    }

    @Test
    void aStageSixDatapackTakesEffectOnReloadAndABrokenOneIsRefused(@TempDir Path game) throws Exception {
        Path file = game.resolve("world/datapacks/balance/data/pritetra/pritetra_balance/stage6.json");
        Files.createDirectories(file.getParent());
        JsonObject json;
        // getResourceAsStream gives null for a missing resource, which makes the InputStreamReader
        // constructor throw before the Console starts.
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/data/pritetra/pritetra_balance/stage6.json"), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        try (Console console = new Console(game)) {
            console.line("click CONFIRM");
            assertTrue(console.line("/pritetra power").contains("HP x1.00"));
            // Raising the first corePower entry's health to 1.5 and reloading changes the power
            // readout from HP x1.00 to HP x1.50.
            json.getAsJsonArray("corePower").get(0).getAsJsonObject().addProperty("health", 1.5);
            Files.writeString(file, json.toString());
            console.line("/reload");
            assertTrue(console.line("/pritetra power").contains("HP x1.50"));
            json.getAsJsonArray("corePower").remove(0); // 13 cores
            Files.writeString(file, json.toString());
            // The refused reload must leave the earlier 1.50 value in force, not a mix of old and
            // new data.
            assertTrue(console.line("/reload").contains("Reload failed; keeping old data"));
            assertTrue(console.line("/pritetra power").contains("HP x1.50"), "no partial snapshot");
        }
    }
}
