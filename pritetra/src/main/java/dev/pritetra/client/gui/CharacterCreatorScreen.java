/*
 * Lets the player pick a race, an element affinity and a class path, then sends them to the server
 * in a CreateCharacterPacket. Three rows of arrow and label buttons step through the options
 * through cycle, and normalize then keeps the affinity inside the race's pool and the path
 * consistent with affinity and race. Review mode applies only when the client data already reports
 * a created character; it loads that character's choices, disables the rows and makes the bottom
 * button close the screen. The submitted and accepted flags link the confirm press, the result
 * callback and the per-tick close check.
 */
package dev.pritetra.client.gui;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.CreateCharacterPacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.cosmetic.CosmeticData;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.CharacterCreationService;
import dev.pritetra.player.progression.CharacterService;
import dev.pritetra.player.race.Race;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CharacterCreatorScreen extends Screen {
    private Race race = Race.HUMAN;
    private Element affinity = Element.FIRE;
    private ClassPath path = ClassPath.AUGMENTER;
    private final boolean review;
    private boolean submitted, accepted;
    private int x, y, w, h;
    private ArcaneButton confirm;
    private static final Race[] RACES = {Race.HUMAN, Race.ELF, Race.DWARF, Race.ALACRYAN, Race.PHOENIX};

    public CharacterCreatorScreen(boolean review) { super(Component.m_237113_("PRITETRA CHARACTER SETUP")); this.review = review && ClientPlayerData.get().characterCreated(); if (this.review) { PRITETRAPlayerData d = ClientPlayerData.get(); race = d.race(); affinity = d.primaryElement(); path = d.classPath(); } }
    private ArcaneButton button(int rx, int ry, int rw, String label, Button.OnPress p) { return m_142416_(new ArcaneButton(rx, ry, rw, 21, Component.m_237113_(label), p)); }
    /**
     * Fixes the selection after any change. An affinity outside the race's pool falls back to the
     * pool's first entry, or to NONE when the pool is empty. A PURE_MANA affinity forces the
     * PURE_MANA path, and an Alacryan race forces the ALACRYAN path; otherwise any path other than
     * AUGMENTER or CONJURER resets to AUGMENTER.
     */
    private void normalize() { List<Element> pool = CharacterService.affinityPool(race); if (!pool.contains(affinity)) affinity = pool.isEmpty() ? Element.NONE : pool.get(0); if (affinity == Element.PURE_MANA) path = ClassPath.PURE_MANA; else if (race == Race.ALACRYAN) path = ClassPath.ALACRYAN; else if (path != ClassPath.AUGMENTER && path != ClassPath.CONJURER) path = ClassPath.AUGMENTER; }
    private static String title(Enum<?> value) { return value.name().toLowerCase(Locale.ROOT).replace('_', ' '); }
    /**
     * floorMod wraps in both directions: stepping left from HUMAN at index 0 gives floorMod(-1, 5)
     * = 4, PHOENIX. If the current affinity is missing from the pool, indexOf returns -1, so a
     * step right lands on index 0. The path row only toggles when no forced path applies.
     */
    private void cycle(int row, int delta) { if (review) return; if (row == 0) race = RACES[Math.floorMod(Arrays.asList(RACES).indexOf(race) + delta, RACES.length)]; else if (row == 1) { List<Element> pool = CharacterService.affinityPool(race); affinity = pool.get(Math.floorMod(pool.indexOf(affinity) + delta, pool.size())); } else if (affinity != Element.PURE_MANA && race != Race.ALACRYAN) path = path == ClassPath.AUGMENTER ? ClassPath.CONJURER : ClassPath.AUGMENTER; normalize(); m_232761_(); }
    @Override protected void m_7856_() {
        w = Math.min(300, f_96543_ - 16); h = 220; x = (f_96543_ - w) / 2; y = (f_96544_ - h) / 2; normalize();
        String[] labels = {title(race), title(affinity), path == ClassPath.PURE_MANA ? "Pure Mana \u2014 Hybrid" : title(path)};
        // row is copied into a local so each lambda captures its own index; clicking the middle
        // label steps forward like the right arrow.
        for (int i = 0; i < 3; i++) { int row = i, py = y + 62 + i * 40; ArcaneButton left = button(x + 16, py, 24, "<", p -> cycle(row, -1)); ArcaneButton right = button(x + w - 40, py, 24, ">", p -> cycle(row, 1)); left.f_93623_ = right.f_93623_ = !review; button(x + 44, py, w - 88, labels[i], p -> cycle(row, 1)).f_93623_ = !review; }
        // submitted blocks a second packet while a request is pending; only a failed result clears
        // it.
        confirm = button(x + 16, y + h - 34, w - 32, review ? "Close" : "CONFIRM", p -> { if (review) { m_7379_(); return; } if (submitted) return; submitted = true; PRITETRANetwork.request(new CreateCharacterPacket(race, path, affinity, f_96541_.f_91074_.m_7755_().getString(), CosmeticData.defaults(), false)); });
    }
    /**
     * A failure re-enables confirming; a success is acted on in the tick method.
     */
    public void result(boolean ok) { accepted = ok; if (!ok) submitted = false; }
    /**
     * Outside review, confirm is enabled only while no request is pending and the current choices
     * pass validation. The screen closes only after acceptance and once the client data also shows
     * the character as created.
     */
    @Override public void m_86600_() { if (confirm != null) confirm.f_93623_ = review || !submitted && CharacterCreationService.valid(race, path, affinity, f_96541_.f_91074_.m_7755_().getString(), CosmeticData.defaults()); if (accepted && ClientPlayerData.get().characterCreated()) f_96541_.m_91152_(null); }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) { graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xB3091420, 0xCD111C27); ArcaneTheme.panel(graphics, x, y, w, h); ArcaneTheme.text(graphics, f_96539_, x + 16, y + 14, ArcaneTheme.TEXT); ArcaneTheme.fit(graphics, Component.m_237113_("Your Minecraft skin stays yours."), x + 16, y + 31, w - 32, ArcaneTheme.MUTED); String[] labels = {"RACE", "AFFINITY", "PATH"}; for (int i = 0; i < 3; i++) ArcaneTheme.text(graphics, Component.m_237113_(labels[i]), x + 17, y + 50 + i * 40, ArcaneTheme.ACCENT); super.m_88315_(graphics, mouseX, mouseY, delta); }
    @Override public boolean m_6913_() { return review; }
    @Override public boolean m_7043_() { return false; }
}
