/*
 * Shows the client's synced rune collection and turns clicks into requests to the server, without
 * changing rune state locally. The widget-building method lays out the panel and saves a signature
 * string made from the rune NBT list, the equipped set and the role. The render method builds the
 * same string every frame and rebuilds the widgets when it differs, so server updates reach the
 * buttons. There are three layouts: a message for non-Alacryans, role buttons while no runes are
 * owned, and otherwise a paged rune list with a detail pane. The page and selected fields persist
 * across rebuilds.
 */
package dev.pritetra.client.gui;

import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneData;
import dev.pritetra.alacrya.rune.RuneProgress;
import dev.pritetra.alacrya.rune.RuneRules;
import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.config.StageSixData;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.EquipAbilityPacket;
import dev.pritetra.network.c2s.RuneActionPacket;
import dev.pritetra.player.race.Race;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class RuneInventoryScreen extends Screen {
    private final Screen parent;
    private int x, y, w, h, page;
    private UUID selected;
    private String signature="";

    public RuneInventoryScreen(Screen parent) { super(Component.m_237113_("ALACRYAN RUNES")); this.parent = parent; }

    private ArcaneButton button(int bx, int by, int bw, int bh, String label, Button.OnPress action) {
        return m_142416_(new ArcaneButton(bx, by, bw, bh, Component.m_237113_(label), action));
    }
    private void send(RuneActionPacket.Action action, String value) {
        PRITETRANetwork.request(new RuneActionPacket(action, value));
    }

    @Override protected void m_7856_() {
        // Caps the panel at 600x320 and keeps a margin of at least 10 and 9 pixels on each side;
        // on a 400-wide screen w is 380 and x is 10.
        w = Math.min(600, f_96543_ - 20); h = Math.min(320, f_96544_ - 18);
        x = (f_96543_-w)/2; y = (f_96544_-h)/2;
        var data = ClientPlayerData.get();
        RuneProgress progress = data.runeProgress();
        var owned = new ArrayList<RuneData>(progress.owned());
        // Must be built exactly like the string in the render method, or every frame would trigger
        // a rebuild.
        signature = data.serializeNBT().m_128437_("runes", 10).toString()+progress.equipped()+progress.role();
        // Keeps the current selection while it still exists; otherwise uses the server-side
        // selection, then the first owned rune, and null when nothing is owned.
        if (selected == null || progress.get(selected).isEmpty()) selected = progress.selected().orElse(owned.isEmpty() ? null : owned.get(0).runeId());
        button(x+w-66,y+h-25,55,17,"Back",p->m_7379_());
        // Back is added before the race check so every layout has it.
        if (data.race() != Race.ALACRYAN) return;
        if (owned.isEmpty()) {
            for (int i=0;i<AlacryanRole.values().length;i++) {
                var role = AlacryanRole.values()[i];
                // Roles share the width in fifths, and the current role is highlighted; a click
                // only sends ROLE, and the highlight moves once the synced role changes the
                // signature.
                button(x+10+i*(w-20)/5,y+57,(w-20)/5-3,20,role.name(),p->send(RuneActionPacket.Action.ROLE,role.name())).selected(progress.role()==role);
            }
            return;
        }
        // At least 3 rows; with h = 320 there are (320-111)/25 = 8 rows per page.
        int rows = Math.max(3,(h-111)/25), columnW = Math.min(235,w/2-12);
        // Pulls the page back to the last one, so with 9 runes and 8 rows page is at most 1; this
        // also bounds the unclamped ">" button.
        page = Math.min(page, Math.max(0,(owned.size()-1)/rows));
        for (int i=page*rows;i<Math.min(owned.size(),(page+1)*rows);i++) {
            RuneData rune = owned.get(i);
            var form = StageSixData.form(rune.spellformId()); int row=i-page*rows;
            // A filled diamond marks equipped runes, and the raw spellform id is the fallback when
            // no definition exists.
            ArcaneButton b = button(x+12,y+73+row*25,columnW,22,(progress.equipped().contains(rune.runeId())?"◆ ":"◇ ")+form.map(SpellformDefinition::name).orElse(rune.spellformId()),p->{selected=rune.runeId();send(RuneActionPacket.Action.SELECT,selected.toString());m_232761_();});
            b.selected(rune.runeId().equals(selected));
            b.m_257544_(Tooltip.m_257550_(Component.m_237113_(rune.tier()+" · "+rune.role()+" · Mastery "+String.format(Locale.ROOT,"%.1f",rune.mastery())+"%")));
        }
        button(x+12,y+h-48,25,16,"<",p->{page=Math.max(0,page-1);m_232761_();});
        button(x+43,y+h-48,25,16,">",p->{page++;m_232761_();});
        if (selected == null) return;
        // Throws if the selected id is not found in progress.
        RuneData rune = progress.get(selected).orElseThrow();
        int rx=x+w/2+8, rw=w/2-24;
        ArcaneButton active = button(rx,y+h-69,rw,20,progress.equipped().contains(selected)?"Deactivate Rune":"Activate Rune",p->send(progress.equipped().contains(selected)?RuneActionPacket.Action.UNEQUIP:RuneActionPacket.Action.EQUIP,selected.toString()));
        // Since && binds tighter than ||, an equipped rune can always be deactivated; activation
        // also needs a free slot, a matching role, and a core stage not below the form's
        // requirement, and it is disabled for an unknown form.
        active.f_93623_ = progress.equipped().contains(selected) || progress.equipped().size() < StageSixData.bestowment().runeSlots() && rune.role()==progress.role() && StageSixData.form(rune.spellformId()).map(f->data.coreStage().ordinal()>=f.requirement().ordinal()).orElse(false);
        for (int i=0;i<6;i++) {
            int slot=i;
            // Slot indices 0–5 are sent, labelled 1–6.
            ArcaneButton eq = button(rx+i*rw/6,y+h-43,rw/6-3,17,""+(i+1),p->PRITETRANetwork.request(new EquipAbilityPacket(slot,rune.spellformId())));
            eq.f_93623_ = progress.equipped().contains(selected) && RuneRules.eligible(data,rune.spellformId());
            eq.m_257544_(Tooltip.m_257550_(Component.m_237113_("Equip this spellform in ability slot "+(i+1))));
        }
    }
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float p) {
        var data = ClientPlayerData.get(); var progress = data.runeProgress();
        // rebuild the widgets whenever the synced rune state changes
        String current = data.serializeNBT().m_128437_("runes", 10).toString()+progress.equipped()+progress.role();
        if (!current.equals(signature)) m_232761_();
        g.m_280024_(0,0,f_96543_,f_96544_,0xC908111D,0xEC050A13); ArcaneTheme.panel(g,x,y,w,h);
        ArcaneTheme.text(g,f_96539_,x+12,y+12,0xC6A6E7);
        ArcaneTheme.fit(g,Component.m_237113_(progress.role()+" · "+progress.equipped().size()+" / "+StageSixData.bestowment().runeSlots()+" active · "+progress.owned().size()+" owned"),x+12,y+33,w-24,0x91AABD);
        if (data.race()!=Race.ALACRYAN) { ArcaneTheme.text(g,Component.m_237113_("Runes belong to the Alacryan bestowment path."),x+15,y+75,0xE4EDF5); super.m_88315_(g,mx,my,p); return; }
        if (progress.owned().isEmpty()) {
            ArcaneTheme.text(g,Component.m_237113_("Choose a role before your first Bestowment."),x+12,y+90,0xE4EDF5);
            ArcaneTheme.fit(g,Component.m_237113_("Find the Obsidian Vault and interact with its altar."),x+12,y+113,w-24,0x91AABD);
            ArcaneTheme.fit(g,Component.m_237113_("Runes are bestowed; tiers cannot be selected in this menu."),x+12,y+133,w-24,0x91AABD);
            super.m_88315_(g,mx,my,p); return;
        }
        if (selected == null) { super.m_88315_(g,mx,my,p); return; }
        // The rune may have vanished since the last rebuild, so the detail pane is skipped rather
        // than failing.
        RuneData rune = progress.get(selected).orElse(null); if (rune==null) { super.m_88315_(g,mx,my,p); return; }
        int rx=x+w/2+8, rw=w/2-24; ArcaneTheme.card(g,rx-6,y+57,rw+12,h-139);
        int color = BestowmentOverlay.tierColor(rune.tier());
        // The texture is picked by the lower-cased tier name and drawn as a 28x28 image.
        g.m_280163_(new ResourceLocation("pritetra","textures/gui/rune/"+rune.tier().name().toLowerCase(Locale.ROOT)+".png"),rx+4,y+67,0,0,28,28,28,28);
        ArcaneTheme.text(g,Component.m_237113_(rune.tier()+" · "+rune.role()),rx+40,y+72,color);
        var form = StageSixData.form(rune.spellformId());
        ArcaneTheme.fit(g,Component.m_237113_(form.map(SpellformDefinition::name).orElse(rune.spellformId())),rx+4,y+103,rw-8,0xE4EDF5);
        ArcaneTheme.text(g,Component.m_237113_("Mastery "+String.format(Locale.ROOT,"%.1f",rune.mastery())+"% · Level "+rune.level()),rx+4,y+123,0x80D7ED);
        // The cooldown is stored in ticks; 50 shows as 2.5s.
        form.ifPresent(f->{ArcaneTheme.fit(g,Component.m_237113_(f.type()+" · Mana "+String.format(Locale.ROOT,"%.1f",f.manaCost())+" · Cooldown "+f.cooldown()/20.0+"s"),rx+4,y+143,rw-8,0x91AABD);ArcaneTheme.fit(g,Component.m_237113_(f.element()+" · Core: "+f.requirement()),rx+4,y+161,rw-8,0x91AABD);
            // The description tooltip appears only while the cursor is over the detail card, above
            // the button rows.
            if (mx>=rx&&mx<=rx+rw&&my>y+57&&my<y+h-80) g.m_280557_(f_96547_,Component.m_237113_(f.description()),mx,my);});
        super.m_88315_(g,mx,my,p);
    }
    /**
     * Closing hands control back to the screen given to the constructor.
     */
    @Override public void m_7379_(){f_96541_.m_91152_(parent);} @Override public boolean m_7043_(){return false;}
}
