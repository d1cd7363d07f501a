/*
 * Client screen whose buttons each send a DevActionPacket to the server and change nothing
 * locally. Init lays out a column of tabs and a three-column grid of buttons for the selected tab.
 * Tab clicks and the deviant cycler call m_232761_, which runs init again so the grid matches the
 * new state. A shared Value box feeds any button whose argument is "#", and the box is read at
 * click time. Each frame, render closes the screen if ClientPlayerData no longer allows developer
 * access, and shows the client's race, class and core summary.
 */
package dev.pritetra.client.gui;

import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.client.vfx.PresenceRenderer;
import dev.pritetra.devtools.DevAction;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.DevActionPacket;
import dev.pritetra.network.s2c.PresencePacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.race.Race;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Multi-tab developer menu. */
public final class DevMenuScreen extends Screen {
    /**
     * Each index must match the case of the same number in init's switch, and render uses
     * TABS[tab] as the heading. For example, index 13 is "Alacrya / Runes".
     */
    private static final String[] TABS = {
            "Player", "Race", "Class", "Core", "Affinity", "Abilities", "Loadout", "Training",
            "Pure Mana", "Deviants", "Premonition", "VFX", "Tools", "Alacrya / Runes", "AoE / Core Power"
    };
    /**
     * Selected tab; init does not reset it, so it survives the rebuild that a tab click triggers.
     */
    private int tab;
    /**
     * Panel origin and size, plus the content area's origin and width (ox, oy, ow); init computes
     * them and add and render read them.
     */
    private int x, y, w, h, ox, oy, ow;
    /**
     * Next grid slot for add; init sets it to 0 so each rebuild fills the grid again from the
     * top-left.
     */
    private int index;
    /**
     * Text of the Value box, held in a field so it survives rebuilds and is read when a "#" button
     * is clicked.
     */
    private String value = "100";
    private DeviantType deviant = DeviantType.LIGHTNING;
    private EditBox valueBox;

    public DevMenuScreen() {
        super(Component.m_237113_("DEVELOPER TOOLS"));
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 610x328 and shrinks on small windows to leave an 8-pixel margin
        // on each side.
        w = Math.min(610, f_96543_ - 16);
        h = Math.min(328, f_96544_ - 16);
        x = (f_96543_ - w) / 2;
        y = (f_96544_ - h) / 2;
        // The content area begins to the right of the 94-wide tab column that starts at x+8.
        ox = x + 109;
        oy = y + 42;
        ow = w - 121;
        index = 0;
        // Tab spacing is (h-66)/15 clamped to 12..18. With h=328 that gives 262/15=17, a 17-pixel
        // step and a button height of min(16, 15)=15.
        for (int i = 0; i < TABS.length; i++) {
            // The loop counter changes, so the lambda captures this effectively final copy
            // instead.
            int selected = i;
            ArcaneButton tabButton = m_142416_(new ArcaneButton(
                    x + 8, y + 37 + i * Math.min(18, Math.max(12, (h - 66) / TABS.length)),
                    94, Math.min(16, Math.max(11, (h - 66) / TABS.length - 2)),
                    Component.m_237113_(TABS[i]), b -> {
                tab = selected;
                m_232761_();
            }));
            tabButton.selected(i == tab);
        }
        // The listener writes each edit into value. Max length is 12 characters, and the saved
        // text is restored after a rebuild.
        valueBox = m_142416_(new EditBox(f_96547_, ox + 45, y + h - 46, 78, 17,
                Component.m_237113_("Value")));
        valueBox.m_94199_(12);
        valueBox.m_94144_(value);
        valueBox.m_94151_(v -> value = v);
        // Each case adds its buttons in order, and add places them left to right, three per row.
        switch (tab) {
            case 0 -> { action("Heal", DevAction.HEAL, ""); action("Refill mana", DevAction.REFILL_MANA, "");
                action("Infinite mana", DevAction.INFINITE_MANA, ""); action("Creator reset", DevAction.RESET_CHARACTER, "");
                action("Open creator", DevAction.REOPEN_CREATOR, ""); }
            case 1 -> { for (Race r : Race.values()) if (r != Race.UNSET) action(r.name(), DevAction.SET_RACE, r.name()); }
            case 2 -> { for (ClassPath p : ClassPath.values()) if (p != ClassPath.NONE) action(p.name(), DevAction.SET_CLASS, p.name()); }
            case 3 -> { for (CoreStage c : CoreStage.values()) action(c.name(), DevAction.SET_CORE, c.name());
                tool("Set White", "white", ""); tool("Add core progress", "core_add", "#"); tool("Reset progress", "core_reset", "");
                action("Set progress", DevAction.SET_CORE_PROGRESS, "#"); action("Set purity", DevAction.SET_CORE_PURITY, "#");
                action("Force breakthrough", DevAction.FORCE_BREAKTHROUGH, ""); }
            case 4 -> { for (Element e : Element.values()) { tool("Primary " + e, "primary", e.name());
                if (e != Element.PURE_MANA) tool("Secondary " + e, "secondary", e.name()); }
                tool("Trigger secondary", "secondary_trigger", ""); tool("Set Pure Mana", "pure", ""); }
            case 5 -> { tool("Unlock current tier", "unlock_tier", ""); tool("Unlock all Augmenter", "unlock_aug", "");
                tool("Unlock all Conjurer", "unlock_conj", ""); tool("Unlock all", "unlock_all", "");
                tool("Reset abilities", "reset_abilities", ""); tool("Set selected mastery", "mastery", "#");
                tool("Reset cooldowns", "reset_cd", ""); }
            case 6 -> { tool("Fill test loadout", "fill_loadout", ""); tool("Clear loadout", "clear_loadout", "");
                for (int i = 1; i <= 6; i++) tool("Select slot " + i, "select", Integer.toString(i)); }
            case 7 -> { tool("Add training progress", "training_add", "#"); tool("Set training progress", "training_set", "#");
                // "Reset fatigue" always sends 0, while "Set fatigue" uses the Value box.
                tool("Reset training progress", "training_reset", ""); tool("Reset fatigue", "fatigue", "0");
                tool("Set fatigue", "fatigue", "#"); }
            case 8 -> { tool("Set Pure Mana", "pure", ""); tool("Unlock Pure tier", "unlock_tier", "");
                tool("Unlock all Pure", "unlock_pure", ""); tool("Set Pure mastery", "pure_mastery", "#");
                tool("Test reinforcement", "native", ""); tool("Test Mana Arrow", "test_arrow", ""); tool("Test barrier", "test_barrier", "");
                tool("Test construct", "test_construct", ""); tool("Test transfer", "test_transfer", ""); tool("Test reservoir", "test_reservoir", ""); }
            case 9 -> { tool("Set eligible", "eligible", "");
                add("Course: " + deviant, b -> {
                    // Moves to the next DeviantType by ordinal and wraps to the first after
                    // ordinal 8.
                    deviant = DeviantType.values()[(deviant.ordinal() + 1) % 9];
                    // Rebuilding is needed because the label and the start and complete arguments
                    // below are fixed when the buttons are built.
                    m_232761_();
                });
                tool("Start training", "deviant_train", deviant.name());
                tool("Complete training/trial", "deviant_complete", deviant.name());
                for (DeviantType t : DeviantType.values()) tool("Unlock " + t, "deviant_unlock", t.name());
                tool("Unlock eligible deviants", "deviant_all", ""); }
            case 10 -> { tool("Enable", "prem_enable", ""); tool("Disable", "prem_disable", ""); tool("Set mastery", "prem_mastery", "#");
                tool("Set range", "prem_range", "#"); tool("Show entity count", "prem_count", ""); tool("Show detected entities", "prem_entities", "");
                for (int r : new int[]{32,64,128}) tool("Test " + r, "prem_range", Integer.toString(r)); }
            case 11 -> { for (String[] a : new String[][]{{"Projectile","PROJECTILE"},{"Trail","TRAVEL"},{"Beam","BEAM"},{"Aura","AURA"},{"Ground effect","GROUND"},{"Telegraph","TELEGRAPH"},{"Impact","IMPACT"},{"Construct","CONSTRUCT"}}) tool("Test " + a[0], "vfx", a[1]);
                tool("Test camera shake", "camera", ""); tool("Test combat sound", "sound", ""); }
            case 12 -> { action("Sync player data", DevAction.SYNC, ""); action("Print player data", DevAction.PRINT, "");
                action("Empty mana", DevAction.SET_MANA, "0"); action("Set mana", DevAction.SET_MANA, "#");
                // The DevAction name is built by concatenation, for example "GIVE_CORE_PURE";
                // valueOf throws if a constant is missing, and that happens while init builds tab
                // 12.
                for (String q:new String[]{"POOR","NORMAL","PURE","EXCEPTIONAL"}) action("Beast core " + q, DevAction.valueOf("GIVE_CORE_" + q), ""); }
            case 13 -> { stageSixTool("Set Alacryan", "alacryan", ""); for (AlacryanRole r : AlacryanRole.values()) stageSixTool("Role " + r, "role", r.name());
                for (String t:new String[]{"mark","crest","emblem","regalia","random"}) stageSixTool("Give " + t, "give_" + t, ""); stageSixTool("Clear Runes", "clear_runes", "");
                stageSixTool("Set Rune mastery", "rune_mastery", "#"); stageSixTool("Equip selected Rune", "rune_equip", ""); stageSixTool("Unequip Rune", "rune_unequip", ""); stageSixTool("Reset Bestowment history", "reset_bestowment", "");
                stageSixTool("Teleport Vault", "vault_tp", ""); stageSixTool("Locate Vault", "vault_locate", ""); stageSixTool("Spawn Vault test", "vault_spawn", ""); stageSixTool("Test Ceremony", "ceremony", ""); }
            case 14 -> { stageSixTool("Show Spell AoE", "aoe_spell", ""); stageSixTool("Show Damage Radius", "aoe_damage", ""); stageSixTool("Show Control Radius", "aoe_control", "");
                stageSixTool("Show Projectile Hitbox", "aoe_projectile", ""); stageSixTool("Show Core Multipliers", "power", ""); }
        }
        // The Close button is pinned to the panel's bottom-right corner, outside the grid.
        m_142416_(new ArcaneButton(x + w - 77, y + h - 25, 67, 17, Component.m_237113_("Close"), b -> m_7379_()));
    }

    /**
     * Places a button in the next slot. Width is ow/3 and the row step is (h-102)/7 clamped to
     * 15..23. With w=610 and h=328, ow=489 gives 163-wide columns and a step of min(23, 32)=23.
     * Slot 3 therefore starts the second row at oy+23, and each button is min(19, 20)=19 high.
     */
    private ArcaneButton add(String label, Button.OnPress action) {
        int columns = 3;
        int bw = ow / columns;
        int step = Math.min(23, Math.max(15, (h - 102) / 7));
        int bx = ox + (index % columns) * bw;
        int by = oy + (index / columns) * step;
        index++;
        ArcaneButton b = m_142416_(new ArcaneButton(bx, by, bw - 4, Math.min(19, step - 3),
                Component.m_237113_(label), action));
        b.m_257544_(Tooltip.m_257550_(Component.m_237113_(label + " · server permission/eligibility required. Numeric actions use Value below. Pure transfer requires an ally under the crosshair.")));
        return b;
    }

    private void action(String label, DevAction action, String argument) {
        // "#" is resolved inside the click lambda, so whatever is in the Value box at click time
        // is sent.
        add(label, b -> PRITETRANetwork.request(new DevActionPacket(action, argument.equals("#") ? value : argument)));
    }

    /**
     * Sends STAGE_SIX with an "action:argument" string, such as "rune_mastery:100" with the
     * default Value.
     */
    private void stageSixTool(String label, String action, String argument) {
        add(label, b -> PRITETRANetwork.request(new DevActionPacket(DevAction.STAGE_SIX,
                action + ":" + (argument.equals("#") ? value : argument))));
    }

    /**
     * Uses the same "action:argument" format under STAGE_FIVE, such as "select:3".
     */
    private void tool(String label, String action, String argument) {
        add(label, b -> PRITETRANetwork.request(new DevActionPacket(DevAction.STAGE_FIVE,
                action + ":" + (argument.equals("#") ? value : argument))));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // Checked every frame, so a lost permission closes the screen on the next render.
        if (!ClientPlayerData.developerAllowed()) { m_7379_(); return; }
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xCF06121E, 0xE6071019);
        ArcaneTheme.panel(g, x, y, w, h);
        ArcaneTheme.text(g, f_96539_, x + 12, y + 12, 0xEDC778);
        ArcaneTheme.text(g, Component.m_237113_(TABS[tab]), ox, y + 15, 0xE4EDF5);
        // The card frames the button grid and ends above the Value row.
        ArcaneTheme.card(g, ox - 4, oy - 4, ow + 4, h - 96);
        ArcaneTheme.text(g, Component.m_237113_("Value"), ox, y + h - 41, 0x91AABD);
        PRITETRAPlayerData d = ClientPlayerData.get();
        ArcaneTheme.fit(g, Component.m_237113_(d.race() + " · " + d.classPath() + " · " + d.coreStage()),
                ox + 131, y + h - 41, ow - 134, 0x80D7ED);
        // Only the Premonition tab adds the client-side sense state.
        if (tab == 10) {
            PresencePacket sense = PresenceRenderer.state();
            ArcaneTheme.text(g, Component.m_237113_("Client sense: " + (sense.active() ? "ON" : "OFF") + " · " + sense.range() + "m · " + sense.entities().size() + " entities"), ox, y + h - 62, 0x80D7ED);
        }
        // The widgets are drawn last, so they appear on top of the panel and text.
        super.m_88315_(g, mx, my, partial);
    }
}
