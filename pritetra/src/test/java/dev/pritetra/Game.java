package dev.pritetra;

import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.blaze3d.vertex.VertexConsumer;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.CreateCharacterPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.data.PlayerDataService;
import dev.pritetra.player.race.Race;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * The game as the console host starts it (Main.start: the loader, the integrated server, the client with its local
 * player; packets flow both ways through NetworkHooks.localPlayer), once per JVM, then driven line by line as Main reads them.
 */
public final class Game {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /** Buffers each render type was asked for during the last line's frames. */
    private static final Map<String, Integer> DRAWN = new HashMap<>();
    private static int players;

    static {
        PrintStream console = System.out; // what the game prints (chat, action bar, titles, [use] ...) is kept per line
        System.setOut(new PrintStream(new OutputStream() {
            // Every byte goes both to the per-line buffer and to the real console.
            @Override public void write(int b) { OUT.write(b); console.write(b); }
        }, true, StandardCharsets.UTF_8));
        // Runs once per JVM. The floor and the buffer hook must come after it, because both need
        // the running game.
        Main.start("Dev");
        ServerLevel level = server().m_129783_(); // the level has no terrain: a stone floor around the spawn (0 65 0)
        // A 17 by 17 stone floor at y 64, from -8 to 8 on each axis. Tests summon and teleport
        // within it.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) level.m_46597_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_());
        try { // each frame draws into Minecraft's RenderBuffers: count the buffers the mod's renderers ask for, per render type
            var field = RenderBuffers.class.getDeclaredField("bufferSource");
            field.setAccessible(true);
            // Swaps in a buffer source that counts each request by render type name and then
            // passes it on, so drawing itself is unchanged.
            field.set(mc().m_91269_(), new MultiBufferSource.BufferSource() {
                @Override public VertexConsumer m_6299_(RenderType type) { DRAWN.merge(type.toString(), 1, Integer::sum); return super.m_6299_(type); }
            });
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    private Game() {}

    /** A new op player logs in (the last one logs out) to a level emptied of the last test's entities. */
    public static ServerPlayer login() {
        // Removes every non-player entity in a box far wider than any test uses, so counts and
        // get(0) lookups only see this test's entities.
        for (Entity e : server().m_129783_().m_6249_(null, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7), e -> !(e instanceof Player))) e.m_146870_();
        // Each login gets a fresh name: Tester1, Tester2 and so on.
        Main.login("Tester" + ++players);
        return player();
    }

    /** A new player whose character is created as the creator screen sends it. */
    public static ServerPlayer login(Race race, ClassPath path, Element element) {
        login();
        // Sends the same packet that the creator's confirm sends.
        PRITETRANetwork.request(new CreateCharacterPacket(race, path, element, "Tester", CosmeticData.defaults(), false));
        line("tick 2");
        // Both must hold: the server marked the character created, and the client has closed the
        // creator.
        if (!data().characterCreated() || screen() != null) fail("character not created");
        return player();
    }

    /** One console line (/command, key, click, type, use, useon, attack, tick n) and its ticks; answers what was printed. A line the game refuses fails the test. */
    public static String line(String line) {
        // Cleared before the line runs, so the output and draw counts belong to this line only.
        OUT.reset();
        DRAWN.clear();
        Main.input(line);
        String out = OUT.toString(StandardCharsets.UTF_8);
        // Any [error], or any [game] line other than the join message, fails the test and reports
        // the line with its output.
        if (out.contains("[error]") || out.lines().anyMatch(l -> l.startsWith("[game] ") && !l.contains(" joined an integrated world"))) fail(line + " -> " + out);
        return out;
    }

    public static String command(String command) { return line("/" + command); }

    /** Ticks until the next line's tick runs off the once-a-second work: regeneration (player ticks) and drains (server ticks). */
    public static void offTheSecond() {
        while (server().m_129921_() % 20 < 2 || server().m_129921_() % 20 > 17 || player().f_19797_ % 20 < 2 || player().f_19797_ % 20 > 17) line("tick 1");
    }

    public static MinecraftServer server() { return Main.server(); }
    public static ServerPlayer player() { return Main.player(); }
    public static PRITETRAPlayerData data() { return PlayerDataService.require(player()); }
    public static Minecraft mc() { return Main.minecraft(); }
    public static Screen screen() { return mc().f_91080_; }
    public static String hud() { return text(Main.hud()); }
    public static String screenText() { return text(Main.screenText()); }
    /** How often the last line's frames asked for a buffer of a render type whose name contains the text. */
    public static int drawn(String type) { return DRAWN.entrySet().stream().filter(e -> e.getKey().contains(type)).mapToInt(Map.Entry::getValue).sum(); }

    private static String text(List<GuiGraphics.Drawn> drawn) { return drawn.stream().map(GuiGraphics.Drawn::text).collect(Collectors.joining("\n")); }
}
