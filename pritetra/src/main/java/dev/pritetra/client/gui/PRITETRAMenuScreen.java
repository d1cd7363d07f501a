/*
 * Builds and draws a tabbed player menu: a column of tab buttons on the left, a content area on
 * the right, and a close button. m_7856_ computes the panel layout, creates the tab buttons, and
 * then creates the action buttons for the selected tab from the synced player data. Each frame,
 * m_88315_ compares a signature string of that data against the one recorded at build time and
 * calls m_232761_ when they differ, so the widgets track server updates. It then draws the
 * selected tab's view and updates the meditation and breakthrough buttons. Every player action is
 * sent to the server as a packet through PRITETRANetwork.request, and the screen changes no player
 * data itself.
 */
package dev.pritetra.client.gui;

import dev.pritetra.client.ClientPlayerData;
import dev.pritetra.client.ClientRuntimeState;
import dev.pritetra.client.ClientTrainingState;
import dev.pritetra.client.PRITETRAKeyMappings;
import dev.pritetra.magic.ability.AbilityCatalog;
import dev.pritetra.magic.ability.AbilityDefinition;
import dev.pritetra.magic.ability.TechniqueRules;
import dev.pritetra.magic.deviant.DeviantRules;
import dev.pritetra.magic.deviant.DeviantType;
import dev.pritetra.magic.pure.PureManaService;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.mana.core.CoreRules;
import dev.pritetra.mana.core.CoreStage;
import dev.pritetra.network.PRITETRANetwork;
import dev.pritetra.network.c2s.CharacterActionPacket;
import dev.pritetra.network.c2s.CharacterSetupPacket;
import dev.pritetra.network.c2s.DeviantActionPacket;
import dev.pritetra.network.c2s.EquipAbilityPacket;
import dev.pritetra.network.c2s.EquipmentActionPacket;
import dev.pritetra.network.c2s.LearnAbilityPacket;
import dev.pritetra.network.c2s.MeditationRequestPacket;
import dev.pritetra.network.c2s.PureManaActionPacket;
import dev.pritetra.network.c2s.TrainingActionPacket;
import dev.pritetra.network.s2c.ProgressionStatePacket;
import dev.pritetra.network.s2c.TrainingStatePacket;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.data.PRITETRAPlayerData;
import dev.pritetra.player.progression.ProgressionBalance;
import dev.pritetra.player.progression.TrainingMode;
import dev.pritetra.player.race.Race;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PRITETRAMenuScreen extends Screen
{
  /**
   * The array index is the value stored in selected. It also names the translation keys
   * "pritetra.tab.<name>" and "pritetra.ui.future_<name>". Rendering dispatches 0 to 3 and 5 to
   * their own views, while index 4 ("quests") falls through to the placeholder view.
   */
  private static final String[] TABS = {"character", "magic", "core", "training", "quests", "codex"};
  /**
   * Index of the open tab in TABS, starting at 0 (character). As a field it keeps its value across
   * every widget rebuild.
   */
  private int selected;
  private int left;
  private int top;
  private int panelWidth;
  private int panelHeight;
  /**
   * Content rectangle to the right of the tab column, recomputed in m_7856_. Every per-tab widget
   * and drawing is positioned relative to it.
   */
  private int cx;
  private int cy;
  private int cw;
  private int ch;
  /**
   * Pending race and class choices for setupButtons. They are seeded once from the synced data and
   * then changed only by that method's buttons.
   */
  private Race setupRace = Race.HUMAN;
  private ClassPath setupPath = ClassPath.AUGMENTER;
  /**
   * Signature of the player data that the current widgets were built from. m_88315_ compares it
   * with a fresh signature on every frame.
   */
  private String dataSignature = "";
  /**
   * Ensures setupRace and setupPath are seeded only once per screen instance, so later rebuilds do
   * not overwrite choices the player has cycled through.
   */
  private boolean initializedChoice;
  /**
   * These are kept so updateActions can relabel and enable the buttons every frame. They stay null
   * unless the core tab created them.
   */
  private ArcaneButton meditate;
  private ArcaneButton breakthrough;
  private ArcaneButton train;
  /**
   * Zero-based ability slot, 0 to 5, that card clicks equip into and "Clear slot" empties. It is
   * shown to the player as 1 to 6.
   */
  private int equipSlot;
  /**
   * Zero-based page of ability cards. magicButtons clamps it to the page count each time it runs.
   */
  private int abilityPage;
  /**
   * NONE means no affinity has been picked yet. magicButtons then replaces it with the player's
   * primary element.
   */
  private Element magicAffinity = Element.NONE;
  private ClassPath magicPath = ClassPath.AUGMENTER;
  /**
   * When true, the magic tab lists deviant abilities for the current deviant instead of an element
   * tree.
   */
  private boolean magicDeviants;
  private DeviantType deviant = DeviantType.LIGHTNING;

  public PRITETRAMenuScreen()
  {
    super(Component.m_237115_("pritetra.menu.title"));
  }

  /**
   * Prefixes the key with "pritetra.ui." and passes the arguments through for substitution. For
   * example, t("close") looks up "pritetra.ui.close".
   */
  private static Component t(String key, Object ... args)
  {
    return Component.m_237110_("pritetra.ui." + key, args);
  }

  /**
   * Builds the key from the enum constant's name, lowercased with Locale.ROOT so the result does
   * not depend on the user's locale. For example, value("race", Race.HUMAN) gives
   * "pritetra.race.human".
   */
  private static Component value(String type, Enum<?> value)
  {
    return Component.m_237115_("pritetra." + type + "." + value.name().toLowerCase(Locale.ROOT));
  }

  /**
   * Formats with one decimal place and Locale.ROOT, so the decimal separator is always a dot. For
   * example, 12.34 becomes "12.3".
   */
  private static Component num(double value)
  {
    return Component.m_237113_(String.format(Locale.ROOT, "%.1f", value));
  }

  /**
   * Registers the new button through m_142416_ and returns it. This lets callers chain
   * selected(...) or set f_93623_ and tooltips on the result.
   */
  private ArcaneButton button(int x, int y, int w, int h, Component label, Button.OnPress action)
  {
    return m_142416_(new ArcaneButton(x, y, w, h, label, action));
  }

  @Override
  protected void m_7856_()
  {
    // The panel is at most 600×320 but leaves a margin of at least 10 px on each side and 8 px
    // above and below. For example, a 400 px wide window gives a panel width of 380 with left at
    // 10.
    panelWidth = Math.min(600, f_96543_ - 20);
    panelHeight = Math.min(320, f_96544_ - 16);
    left = (f_96543_ - panelWidth) / 2;
    top = (f_96544_ - panelHeight) / 2;
    // The content area starts 101 px in, past the 85 px tab column at left+8. It keeps 10 px on
    // the right, 40 px at the top for the title and 28 px at the bottom for the controls line. A
    // 320 px panel gives ch = 252.
    cx = left + 101;
    cy = top + 40;
    cw = panelWidth - 111;
    ch = panelHeight - 68;
    // These are cleared before the buttons are rebuilt, so updateActions never touches a button
    // left over from another tab's layout.
    meditate = null;
    breakthrough = null;
    train = null;

    // Splits the space below the header among the six tabs, clamped to 15–23 px. A 320 px panel
    // gives (320-72)/6 = 41, so 23. A 150 px panel gives 13, so 15.
    int tabHeight = Math.max(15, Math.min(23, (panelHeight - 72) / TABS.length));
    for (int i = 0; i < TABS.length; i++)
    {
      // The lambda below must capture a final copy of the loop index.
      final int index = i;
      ArcaneButton b =
        button(
          left + 8,
          cy + i * (tabHeight + 1),
          85,
          tabHeight,
          Component.m_237115_("pritetra.tab." + TABS[i]),
          press ->
          {
            // Only the index is stored. m_232761_ is then called so the widgets for the newly
            // selected tab are created.
            selected = index;
            m_232761_();
          }
        ).selected(i == selected);
      // The button for the open tab has f_93623_ set false, and every other tab button has it set
      // true.
      b.f_93623_ = i != selected;
    }
    button(left + panelWidth - 65, top + panelHeight - 22, 56, 16, t("close"), press -> m_7379_());

    // The signature is recorded even when data is not yet available, so the first real sync
    // produces a mismatch in m_88315_.
    PRITETRAPlayerData d = ClientPlayerData.get();
    dataSignature = signature(d);
    if (!initializedChoice)
    {
      setupRace = d.race();
      // Alacryans can only take the ALACRYAN class. Every other race starts on AUGMENTER.
      setupPath = setupRace == Race.ALACRYAN ? ClassPath.ALACRYAN : ClassPath.AUGMENTER;
      initializedChoice = true;
    }
    // Without synced data only the tab and close buttons exist, and m_88315_ draws the waiting
    // message instead of a tab view.
    if (!ClientPlayerData.available())
    {
      return;
    }

    if (selected == 0 && d.characterCreated())
    {
      // Three equal buttons of width min(94, cw/3 - 18), placed 6 px apart at offsets 9, 15 + w
      // and 21 + 2w. With cw = 489, cw/3 - 18 = 145, so each is 94 px wide.
      button(cx + 9, cy + ch - 24, Math.min(94, cw / 3 - 18), 18, Component.m_237113_("Character setup"), press -> f_96541_.m_91152_(new CharacterCreatorScreen(true)));
      // Sends EquipmentActionPacket with both arguments set to 0.
      button(cx + 15 + Math.min(94, cw / 3 - 18), cy + ch - 24, Math.min(94, cw / 3 - 18), 18, Component.m_237113_("Equipment"), press -> PRITETRANetwork.request(new EquipmentActionPacket(0, 0)));
      // The Runes button is created only for the Alacryan race. It opens RuneInventoryScreen with
      // this screen passed in.
      if (d.race() == Race.ALACRYAN)
      {
        button(cx + 21 + 2 * Math.min(94, cw / 3 - 18), cy + ch - 24, Math.min(94, cw / 3 - 18), 18, Component.m_237113_("Runes"), press -> f_96541_.m_91152_(new RuneInventoryScreen(this)));
      }
    }
    if (selected == 1)
    {
      magicButtons(d);
    }
    if (selected == 2)
    {
      // Two buttons share the width after a 9 px left margin, a 9 px gap and a 10 px right margin.
      // For example, cw = 489 gives bw = 230.
      int bw = (cw - 28) / 2;
      meditate =
        button(
          cx + 9,
          cy + ch - 26,
          bw,
          20,
          t("meditate"),
          press -> PRITETRANetwork.request(new MeditationRequestPacket())
        );
      breakthrough =
        button(
          cx + 18 + bw,
          cy + ch - 26,
          bw,
          20,
          t("breakthrough"),
          press -> PRITETRANetwork.request(new CharacterActionPacket(CharacterActionPacket.Action.BREAKTHROUGH))
        );
      // The cost fraction is shown as a whole percentage, and the duration is divided by 20 to
      // convert game ticks to seconds. A cost of 0.5 and a duration of 600 display as "50" and
      // "30.0".
      breakthrough.m_257544_(Tooltip.m_257550_(t(
        "breakthrough_help",
        String.format(Locale.ROOT, "%.0f", ProgressionBalance.configured().breakthroughCost() * 100.0),
        num(ProgressionBalance.configured().breakthroughDuration() / 20.0)
      )));
    }
    if (selected == 3)
    {
      trainingButtons(d);
    }
  }

  /**
   * Lays out the magic tab from top to bottom: the affinity row, a mode-specific row, the six slot
   * buttons, the page of ability cards, and the footer. Every selection handler changes a field
   * and then calls m_232761_ so the layout is rebuilt from that field.
   */
  private void magicButtons(PRITETRAPlayerData d)
  {
    // The affinity is reset when unset or when it is no longer one of the player's two elements.
    // The path then follows the player's class: PURE_MANA and CONJURER are kept, and every other
    // class, ALACRYAN included, maps to AUGMENTER.
    if (magicAffinity == Element.NONE || magicAffinity != d.primaryElement() && magicAffinity != d.secondaryElement())
    {
      magicAffinity = d.primaryElement();
      magicPath = d.classPath() == ClassPath.PURE_MANA ? ClassPath.PURE_MANA : d.classPath() == ClassPath.CONJURER ? ClassPath.CONJURER : ClassPath.AUGMENTER;
    }
    // Six equal columns hold the five affinity tabs and the Deviants button.
    int aw = (cw - 20) / 6;
    Element[] affinities = {Element.FIRE, Element.WATER, Element.EARTH, Element.WIND, Element.PURE_MANA};
    for (int i = 0; i < 5; i++)
    {
      Element e = affinities[i];
      // PURE_MANA gets a readable label, while the other elements show their raw enum name.
      ArcaneButton tab = button(cx + 10 + i * aw, cy + 25, aw - 3, 17, Component.m_237113_(e == Element.PURE_MANA ? "Pure Mana" : e.name()), press ->
      {
        magicAffinity = e;
        magicDeviants = false;
        // Choosing an affinity leaves deviant mode and picks the path. Pure mana uses PURE_MANA,
        // and any other element uses CONJURER for conjurers and AUGMENTER otherwise. The page is
        // reset because the list changes.
        magicPath = e == Element.PURE_MANA ? ClassPath.PURE_MANA : d.classPath() == ClassPath.CONJURER ? ClassPath.CONJURER : ClassPath.AUGMENTER;
        abilityPage = 0;
        m_232761_();
      }).selected(!magicDeviants && magicAffinity == e);
      // All five tabs are drawn, but f_93623_ is true only for the player's primary and secondary
      // elements.
      tab.f_93623_ = e == d.primaryElement() || e == d.secondaryElement();
    }
    // magicAffinity is left unchanged here, so pressing an affinity tab returns to the element
    // view.
    button(cx + 10 + 5 * aw, cy + 25, aw - 3, 17, Component.m_237113_("Deviants"), press ->
    {
      magicDeviants = true;
      abilityPage = 0;
      m_232761_();
    }).selected(magicDeviants);
    if (magicDeviants)
    {
      button(cx + 10, cy + 45, 25, 17, Component.m_237113_("<"), press ->
      {
        // floorMod wraps the step back to the end of the cycle: from ordinal 0, floorMod(-1, 9) =
        // 8. The literal 9 is the cycle length, so only ordinals 0 to 8 are visited.
        deviant = DeviantType.values()[Math.floorMod(deviant.ordinal() - 1, 9)];
        abilityPage = 0;
        m_232761_();
      });
      // The middle label button steps forward, exactly like ">".
      button(cx + 40, cy + 45, cw - 80, 17, Component.m_237113_(deviant.name()), press ->
      {
        deviant = DeviantType.values()[(deviant.ordinal() + 1) % 9];
        abilityPage = 0;
        m_232761_();
      });
      button(cx + cw - 35, cy + 45, 25, 17, Component.m_237113_(">"), press ->
      {
        deviant = DeviantType.values()[(deviant.ordinal() + 1) % 9];
        abilityPage = 0;
        m_232761_();
      });
      // The loop index is the action code sent in DeviantActionPacket: 0 starts training, 1 begins
      // the trial and 2 unlocks. Code 3 is used separately by the Premonition confirm button.
      int rw = (cw - 20) / 3;
      String[] labels = {"Start training", "Begin trial", "Unlock"};
      for (int i = 0; i < 3; i++)
      {
        final int action = i;
        ArcaneButton b = button(cx + 10 + i * rw, cy + ch - 45, rw - 3, 17, Component.m_237113_(labels[i]), press -> PRITETRANetwork.request(new DeviantActionPacket(action, deviant)));
        // Button 0 needs the player to be both eligible and mentored. Button 1 needs deviant
        // training of at least 100. Button 2 needs canUnlock and the deviant not already owned.
        b.f_93623_ = i == 0
          ? DeviantRules.eligible(d, deviant) && DeviantRules.mentored(d, deviant)
          : i == 1
            ? DeviantRules.training(d, deviant) >= 100.0
            : DeviantRules.canUnlock(d, deviant) && !d.hasDeviant(deviant.name());
        b.m_257544_(Tooltip.m_257550_(Component.m_237113_("Mentor guide > ten contextual exercises > three distinct target hits > unlock. Premonition trial: three presences including hostile, then confirm.")));
      }
      // Only PREMONITION gets this extra button, which sends action code 3 for the current
      // deviant.
      if (deviant == DeviantType.PREMONITION)
      {
        button(cx + 10, cy + 147, cw - 20, 18, Component.m_237113_("Confirm sensing trial"), press -> PRITETRANetwork.request(new DeviantActionPacket(3, deviant)));
      }
    }
    else if (magicAffinity == Element.PURE_MANA)
    {
      // Forcing the path here makes the AbilityCatalog.tree lookup below use PURE_MANA for this
      // affinity.
      magicPath = ClassPath.PURE_MANA;
      button(cx + 10, cy + 45, (cw - 20) / 3 - 3, 17, Component.m_237113_("Reinforce"), press -> PRITETRANetwork.request(new PureManaActionPacket(0, 0)));
      // The label shows the current reinforcement. A press sends action 3 with the next ordinal
      // modulo 4, so ordinal 3 wraps to 0. The construct button does the same with action 1.
      button(cx + 10 + (cw - 20) / 3, cy + 45, (cw - 20) / 3 - 3, 17, Component.m_237113_("Part: " + PureManaService.reinforcement(d)), press -> PRITETRANetwork.request(new PureManaActionPacket(3, (PureManaService.reinforcement(d).ordinal() + 1) % 4)));
      button(cx + 10 + 2 * (cw - 20) / 3, cy + 45, (cw - 20) / 3 - 3, 17, Component.m_237113_("Construct: " + PureManaService.construct(d)), press -> PRITETRANetwork.request(new PureManaActionPacket(1, (PureManaService.construct(d).ordinal() + 1) % 4)));
    }
    else
    {
      // Two half-width buttons switch between the Augmenter and Conjurer trees. They stay
      // pressable, and only a tooltip is added when the path is not the player's class and the
      // core is below WHITE.
      for (int i = 0; i < 2; i++)
      {
        ClassPath path = i == 0 ? ClassPath.AUGMENTER : ClassPath.CONJURER;
        ArcaneButton b = button(cx + 10 + i * (cw - 20) / 2, cy + 45, (cw - 20) / 2 - 3, 17, value("class", path), press ->
        {
          magicPath = path;
          abilityPage = 0;
          m_232761_();
        }).selected(path == magicPath);
        if (path != d.classPath() && d.coreStage() != CoreStage.WHITE)
        {
          b.m_257544_(Tooltip.m_257550_(Component.m_237113_("Opposite class opens at White Core.")));
        }
      }
    }
    // Six slot selectors. Each tooltip shows the display name of the ability currently in that
    // slot, or "Empty".
    for (int i = 0; i < 6; i++)
    {
      int slot = i;
      ArcaneButton b = button(cx + 10 + i * (cw - 20) / 6, cy + 65, (cw - 20) / 6 - 3, 17, Component.m_237113_("" + (i + 1)), press ->
      {
        equipSlot = slot;
        m_232761_();
      }).selected(i == equipSlot);
      b.m_257544_(Tooltip.m_257550_(Component.m_237113_(AbilityCatalog.find(d.abilitySlot(i)).map(ability -> ability.displayName()).orElse("Empty"))));
    }

    // Deviant mode keeps every catalog ability whose DeviantRules.type equals the current deviant,
    // and abilities with no type are dropped. Otherwise the list is the tree for the affinity and
    // path.
    List<AbilityDefinition> list = magicDeviants
      ? AbilityCatalog.all().stream().filter(ability -> DeviantRules.type(ability.id()).map(type -> type == deviant).orElse(false)).toList()
      : AbilityCatalog.tree(magicAffinity, magicPath);
    // Cards go in two columns only when the content area is at least 300 px wide.
    int columns = cw >= 300 ? 2 : 1;
    int cardHeight = 45;
    // Rows fit into the height left below the upper rows (127 px reserved, or 149 in deviant
    // mode), with a 50 px pitch per card. The row count is computed before multiplying by columns,
    // then capped at 6 and floored at one row. For ch = 252 with 2 columns: 125/50 = 2 rows,
    // giving 4 cards.
    int pageSize = Math.max(columns, Math.min(6, (ch - (magicDeviants ? 149 : 127)) / (cardHeight + 5) * columns));
    // Ceiling division, with at least one page so an empty list still has page 0. For example, 10
    // abilities with 4 per page give 3 pages.
    int pages = Math.max(1, (list.size() + pageSize - 1) / pageSize);
    // Clamps the page after the list shrinks, for example after switching to a shorter tree.
    abilityPage = Math.min(abilityPage, pages - 1);
    // The last page shows only the remainder. With 10 abilities, 4 per page and page 2, that is
    // min(4, 10 - 8) = 2 cards.
    for (int i = 0; i < Math.min(pageSize, list.size() - abilityPage * pageSize); i++)
    {
      AbilityDefinition a = list.get(abilityPage * pageSize + i);
      // An ability counts as equipped if any of the six slots holds its id.
      boolean equipped = IntStream.range(0, 6).anyMatch(slot -> d.abilitySlot(slot).equals(a.id()));
      // Status precedence is LOCKED, then EQUIPPED, then UNLOCKED, then AVAILABLE, so an
      // ineligible ability shows LOCKED even when it is equipped.
      String status = !a.eligible(d) ? "LOCKED" : equipped ? "EQUIPPED" : d.unlocked(a.unlockKey()) ? "UNLOCKED" : "AVAILABLE";
      // Width is split between the columns after removing the 6 px gaps between them.
      int cardWidth = (cw - 20 - (columns - 1) * 6) / columns;
      TechniqueCard b =
        m_142416_(new TechniqueCard(
          cx + 10 + (i % columns) * (cardWidth + 6),
          cy + 91 + (i / columns) * (cardHeight + 5),
          cardWidth,
          cardHeight,
          a,
          status,
          press ->
          {
            // A learned technique is equipped into the selected slot, and an unlearned one is
            // requested for learning. Ineligible cards have f_93623_ set false below.
            if (d.unlocked(a.unlockKey()))
            {
              PRITETRANetwork.request(new EquipAbilityPacket(equipSlot, a.id()));
            }
            else
            {
              PRITETRANetwork.request(new LearnAbilityPacket(a.id()));
            }
          }
        ));
      b.f_93623_ = a.eligible(d);
      // The cooldown is converted from ticks to seconds, and the input hint depends on whether the
      // technique is charged.
      b.m_257544_(Tooltip.m_257550_(Component.m_237113_(String.format(Locale.ROOT, "%s | %s | %.1f mana | %.1fs cooldown | Core: %s | Mastery %.1f%% | %s", a.description(), a.castType(), TechniqueRules.cost(a, d), TechniqueRules.cooldown(a, d) / 20.0, a.minimumCore(), a.mastery(d), TechniqueRules.charged(a) ? "Hold Z, then release" : "Press Z"))));
    }
    // Support reads OFF only when the ledger holds allowManaSupport as false, so a missing key
    // counts as ON. A press sends the opposite: 1 when OFF and 0 when ON.
    button(cx + cw / 2 - 48, cy + ch - 22, 96, 17, Component.m_237113_("Support: " + (d.progressionLedger().m_128441_("allowManaSupport") && !d.progressionLedger().m_128471_("allowManaSupport") ? "OFF" : "ON")), press -> PRITETRANetwork.request(new PureManaActionPacket(2, d.progressionLedger().m_128441_("allowManaSupport") && !d.progressionLedger().m_128471_("allowManaSupport") ? 1 : 0)));
    // An empty id is sent to empty the selected slot.
    button(cx + 10, cy + ch - 22, 80, 17, Component.m_237113_("Clear slot"), press -> PRITETRANetwork.request(new EquipAbilityPacket(equipSlot, "")));
    button(cx + cw - 116, cy + ch - 22, 50, 17, Component.m_237113_("<"), press ->
    {
      // Adding pages - 1 steps back without a negative remainder. On page 0 of 3, (0 + 2) % 3 = 2.
      abilityPage = (abilityPage + pages - 1) % pages;
      m_232761_();
    });
    button(cx + cw - 61, cy + ch - 22, 50, 17, Component.m_237113_(">"), press ->
    {
      // Steps forward and wraps from the last page back to page 0.
      abilityPage = (abilityPage + 1) % pages;
      m_232761_();
    });
  }

  /**
   * Creates a two-column grid of exercise buttons, 23 px per row, plus a row of controls for the
   * running exercise. Every button only sends a TrainingActionPacket whose first value selects the
   * action.
   */
  private void trainingButtons(PRITETRAPlayerData d)
  {
    for (int i = 0; i < TrainingMode.values().length; i++)
    {
      TrainingMode mode = TrainingMode.values()[i];
      ArcaneButton b =
        button(
          cx + 10 + (i % 2) * (cw - 20) / 2,
          cy + 48 + (i / 2) * 23,
          (cw - 20) / 2 - 3,
          20,
          Component.m_237113_(trainingName(mode)),
          press -> PRITETRANetwork.request(new TrainingActionPacket(0, mode.ordinal()))
        );
      // An exercise can start only with a created character and no active mode (a mode below 0).
      // PHYSICAL additionally needs the Augmenter class, and CONJURER needs the Conjurer class.
      b.f_93623_ = d.characterCreated() && ClientTrainingState.get().mode() < 0 && (mode != TrainingMode.PHYSICAL || d.classPath() == ClassPath.AUGMENTER) && (mode != TrainingMode.CONJURER || d.classPath() == ClassPath.CONJURER);
    }
    // Action 1 adjusts flow by the second value (-1 or +1), action 2 pulses and action 3 stops.
    button(cx + 10, cy + ch - 25, 45, 19, Component.m_237113_("- flow"), press -> PRITETRANetwork.request(new TrainingActionPacket(1, -1)));
    button(cx + 59, cy + ch - 25, 45, 19, Component.m_237113_("+ flow"), press -> PRITETRANetwork.request(new TrainingActionPacket(1, 1)));
    // The Pulse button fills the gap between the flow buttons and Stop, but is never narrower than
    // 55 px.
    button(cx + 108, cy + ch - 25, Math.max(55, cw - 211), 19, Component.m_237113_("Pulse"), press -> PRITETRANetwork.request(new TrainingActionPacket(2, 0)));
    button(cx + cw - 96, cy + ch - 25, 86, 19, Component.m_237113_("Stop"), press -> PRITETRANetwork.request(new TrainingActionPacket(3, 0)));
  }

  /**
   * A switch expression over an enum with no default must name every constant, so adding a
   * TrainingMode without a case here fails to compile.
   */
  private static String trainingName(TrainingMode mode)
  {
    return switch (mode)
    {
      case CONTROL -> "Mana Control";
      case OUTPUT -> "Mana Output";
      case PHYSICAL -> "Augmenter";
      case CONJURER -> "Conjurer";
      case COMBAT -> "Combat";
      case PURIFY -> "Core Purification";
    };
  }

  /**
   * Uses the same column split as character() so the controls line up with the info card. The
   * race, class and confirm buttons sit at cy+72, cy+110 and the bottom of the card.
   */
  private void setupButtons()
  {
    int pw = Math.min(112, cw / 3);
    int ix = cx + pw + 10;
    int iw = cw - pw - 10;
    button(
      ix + 9,
      cy + 72,
      iw - 18,
      20,
      value("race", setupRace),
      b ->
      {
        // Cycles through every race, wrapping from the last back to the first. The class is then
        // reset because Alacryans are tied to the ALACRYAN class.
        setupRace = Race.values()[(setupRace.ordinal() + 1) % Race.values().length];
        setupPath = setupRace == Race.ALACRYAN ? ClassPath.ALACRYAN : ClassPath.AUGMENTER;
        m_232761_();
      }
    );
    ArcaneButton path =
      button(
        ix + 9,
        cy + 110,
        iw - 18,
        20,
        value("class", setupPath),
        b ->
        {
          // Toggles between AUGMENTER and CONJURER, and any other value becomes AUGMENTER.
          setupPath = setupPath == ClassPath.AUGMENTER ? ClassPath.CONJURER : ClassPath.AUGMENTER;
          m_232761_();
        }
      );
    // For Alacryans, f_93623_ on the class button is false because their class is fixed.
    path.f_93623_ = setupRace != Race.ALACRYAN;
    button(
      ix + 9,
      cy + ch - 25,
      iw - 18,
      20,
      t("confirm_character"),
      b -> PRITETRANetwork.request(new CharacterSetupPacket(setupRace, setupPath))
    ).m_257544_(Tooltip.m_257550_(t("setup_once")));
  }

  // Snapshot of the synced state shown by the widgets; a change rebuilds them.
  private static String signature(PRITETRAPlayerData d)
  {
    // Fields are joined with "/" separators. The allowManaSupport value and its presence flag are
    // joined with no separator, for example "falsetrue". The last part lists "training:trialDone"
    // for every deviant. The training mode comes from ClientTrainingState, so starting or stopping
    // an exercise also changes the signature.
    return d.characterSetupComplete()
      + "/"
      + d.race()
      + "/"
      + d.primaryElement()
      + "/"
      + d.classPath()
      + "/"
      + d.coreStage()
      + "/"
      + d.secondaryElement()
      + "/"
      + d.serializeNBT().m_128469_("unlocks").toString()
      + "/"
      + IntStream.range(0, 6).mapToObj(d::abilitySlot).toList()
      + "/"
      + ClientTrainingState.get().mode()
      + "/"
      + d.serializeNBT().m_128469_("mentorFlags")
      + "/"
      + d.progressionLedger().m_128451_("pureReinforcement")
      + "/"
      + d.progressionLedger().m_128451_("pureConstruct")
      + "/"
      + d.progressionLedger().m_128471_("allowManaSupport")
      + d.progressionLedger().m_128441_("allowManaSupport")
      + "/"
      + Arrays.stream(DeviantType.values()).map(type -> DeviantRules.training(d, type) + ":" + DeviantRules.trialDone(d, type)).toList();
  }

  @Override
  public void m_88315_(GuiGraphics g, int mx, int my, float partial)
  {
    PRITETRAPlayerData d = ClientPlayerData.get();
    // This check runs before anything is drawn, so the widgets drawn below already match the
    // current data. m_7856_ stores a fresh signature each time it runs.
    if (!signature(d).equals(dataSignature))
    {
      m_232761_();
    }
    // Draws a full-screen gradient first, then the panel, title, divider line and controls line
    // shared by every tab.
    g.m_280024_(0, 0, f_96543_, f_96544_, -972615653, -402322412);
    ArcaneTheme.panel(g, left, top, panelWidth, panelHeight);
    ArcaneTheme.diamond(g, left + 18, top + 17, 8, 8113629);
    ArcaneTheme.text(g, Component.m_237113_("PRITETRA"), left + 35, top + 10, ArcaneTheme.TEXT);
    ArcaneTheme.fit(g, t("subtitle"), left + 79, top + 11, panelWidth - 167, ArcaneTheme.MUTED);
    g.m_280509_(left + 8, top + 31, left + panelWidth - 8, top + 32, -13085590);
    ArcaneTheme.fit(g, t("controls"), left + 10, top + panelHeight - 18, panelWidth - 82, ArcaneTheme.MUTED);

    // super is still called so the tab and close buttons are drawn while waiting.
    if (!ClientPlayerData.available())
    {
      ArcaneTheme.text(g, Component.m_237115_("pritetra.menu.waiting"), cx, cy + 12, ArcaneTheme.TEXT);
      super.m_88315_(g, mx, my, partial);
      return;
    }
    // Tab 4 has no dedicated view and reaches future() through the final else.
    if (selected == 0)
    {
      character(g, d, mx, my);
    }
    else if (selected == 1)
    {
      magic(g, d);
    }
    else if (selected == 2)
    {
      core(g, d);
    }
    else if (selected == 3)
    {
      training(g, d);
    }
    else if (selected == 5)
    {
      codex(g, d);
    }
    else
    {
      future(g);
    }
    // Runs after the tab view but before super, so the button labels and states are current in
    // this same frame.
    updateActions(d);
    super.m_88315_(g, mx, my, partial);
  }

  /**
   * Draws two cards: a profile column of width min(112, cw/3) with the player preview, and an info
   * column filling the rest.
   */
  private void character(GuiGraphics g, PRITETRAPlayerData d, int mx, int my)
  {
    int pw = Math.min(112, cw / 3);
    int ix = cx + pw + 10;
    int iw = cw - pw - 10;
    ArcaneTheme.card(g, cx, cy, pw, ch);
    ArcaneTheme.card(g, ix, cy, iw, ch);
    ArcaneTheme.fit(g, t("profile"), cx + 9, cy + 10, pw - 18, ArcaneTheme.MUTED);
    // The preview is drawn only when a local player exists, between m_280588_ and the matching
    // m_280618_.
    if (f_96541_ != null && f_96541_.f_91074_ != null)
    {
      g.m_280588_(cx + 1, cy + 23, cx + pw - 1, cy + ch - 12);
      int bottom = cy + ch - 19;
      // Preview scale is half the free height, clamped to 30–78. For example, ch = 252 gives 104,
      // so 78.
      int scale = Math.min(78, Math.max(30, (ch - 44) / 2));
      // The model turns toward the mouse by 0.07 degrees per pixel from the column centre, clamped
      // to ±22. A mouse 100 px to the left gives 7.
      float rotation = Math.max(-22.0F, Math.min(22.0F, (cx + pw / 2.0F - mx) * 0.07F));
      PlayerPreview.render(g, cx + pw / 2, bottom, scale, rotation, f_96541_.f_91074_);
      g.m_280618_();
    }
    // Before setup is complete only headings are drawn, at cy+59 and cy+97, just above the race
    // and class buttons that setupButtons places at cy+72 and cy+110.
    if (!d.characterSetupComplete())
    {
      ArcaneTheme.fit(g, t("new_character"), ix + 9, cy + 10, iw - 18, ArcaneTheme.GOLD);
      g.m_280554_(f_96547_, t("setup_intro"), ix + 9, cy + 25, iw - 18, ArcaneTheme.MUTED);
      ArcaneTheme.text(g, t("race"), ix + 9, cy + 59, ArcaneTheme.MUTED);
      ArcaneTheme.text(g, t("class"), ix + 9, cy + 97, ArcaneTheme.MUTED);
      return;
    }
    // An empty character name falls back to the player's own name.
    ArcaneTheme.fit(g, Component.m_237113_(d.characterName().isEmpty() ? f_96541_.f_91074_.m_7755_().getString() : d.characterName()), ix + 9, cy + 9, iw - 18, ArcaneTheme.GOLD);
    row(g, ix + 9, cy + 27, iw - 18, t("race"), value("race", d.race()));
    row(g, ix + 9, cy + 43, iw - 18, t("class"), value("class", d.classPath()));
    row(g, ix + 9, cy + 59, iw - 18, t("core"), value("core", d.coreStage()));
    row(g, ix + 9, cy + 75, iw - 18, t("primary"), value("element", d.primaryElement()));
    row(g, ix + 9, cy + 91, iw - 18, t("secondary"), secondary(d));
    ArcaneTheme.text(g, t("mana"), ix + 9, cy + 110, ArcaneTheme.MUTED);
    ArcaneTheme.right(
      g,
      Component.m_237113_(String.format(Locale.ROOT, "%.0f / %.0f", d.mana().current(), d.mana().maximum())),
      ix + iw - 9,
      cy + 110,
      ArcaneTheme.ACCENT
    );
    ArcaneTheme.bar(g, ix + 9, cy + 123, iw - 18, 7, d.mana().current() / d.mana().maximum(), 5814747);
    ArcaneTheme.text(g, t("core_progress"), ix + 9, cy + 135, ArcaneTheme.MUTED);
    ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.1f%%", d.coreProgress())), ix + iw - 9, cy + 135, ArcaneTheme.TEXT);
    ArcaneTheme.bar(g, ix + 9, cy + 148, iw - 18, 5, d.coreProgress() / 100.0, CoreRules.profile(d.coreStage()).color());
    // The extra lines are drawn only when the card is tall enough to hold them.
    if (ch > 200)
    {
      ArcaneTheme.fit(g, Component.m_237113_("Universal combat · Mouse / X / C / V / B"), ix + 9, cy + 163, iw - 18, ArcaneTheme.MUTED);
    }
    if (ch > 218)
    {
      row(
        g,
        ix + 9,
        cy + 179,
        iw - 18,
        t("regen"),
        t("per_second", num(CoreRules.profile(d.coreStage()).regeneration() * ProgressionBalance.configured().regen()))
      );
    }
  }

  /**
   * The label gets max(38, w/3) px. The value is right-aligned and, if wider than max(55, 2w/3 -
   * 5), is cut to 12 px less than that and given "..". For w = 300, the limit is 195 px.
   */
  private void row(GuiGraphics g, int x, int y, int w, Component label, Component val)
  {
    ArcaneTheme.fit(g, label, x, y, Math.max(38, w / 3), ArcaneTheme.MUTED);
    int max = Math.max(55, w * 2 / 3 - 5);
    String s = val.getString();
    if (f_96547_.m_92895_(s) > max)
    {
      s = f_96547_.m_92834_(s, max - 12) + "..";
    }
    ArcaneTheme.right(g, Component.m_237113_(s), x + w, y, ArcaneTheme.TEXT);
  }

  /**
   * A pure mana primary never has a secondary. Otherwise the set secondary is shown, or
   * "eligible"/"locked" according to whether the current core stage allows choosing one.
   */
  private Component secondary(PRITETRAPlayerData d)
  {
    if (d.primaryElement() == Element.PURE_MANA)
    {
      return Component.m_237113_("No secondary — Hybrid");
    }
    return d.secondaryElement() != Element.NONE ? value("element", d.secondaryElement()) : t(CoreRules.secondaryEligible(d.coreStage()) ? "eligible" : "locked");
  }

  /**
   * Draws the text under the buttons from magicButtons: a header that changes with the mode, the
   * selected slot's ability, and a rune hint for the Alacryan class.
   */
  private void magic(GuiGraphics g, PRITETRAPlayerData d)
  {
    ArcaneTheme.card(g, cx, cy, cw, ch);
    ArcaneTheme.fit(
      g,
      Component.m_237113_(
        magicDeviants
          ? deviant.name()
            + " · Mentor "
            + (DeviantRules.mentored(d, deviant) ? "YES" : "NO")
            + " · Training "
            + (int) DeviantRules.training(d, deviant)
            + "% · Trial "
            + (DeviantRules.trialDone(d, deviant) ? "DONE" : "PENDING")
          : magicAffinity == Element.PURE_MANA
            ? "PURE MANA — HYBRID · Reinforce / Projection / Constructs / Support"
            : "Magic · 6 techniques · R / Shift+R select · Z use"
      ),
      cx + 10,
      cy + 10,
      cw - 20,
      ArcaneTheme.TEXT
    );
    // The slot line is skipped in deviant mode, where the action buttons occupy the rows near the
    // bottom.
    String id = d.abilitySlot(equipSlot);
    if (!magicDeviants)
    {
      ArcaneTheme.fit(g, Component.m_237113_("Slot " + (equipSlot + 1) + ": " + AbilityCatalog.find(id).map(a -> a.displayName()).orElse("Empty")), cx + 10, cy + ch - 39, cw - 20, ArcaneTheme.ACCENT);
    }
    if (d.classPath() == ClassPath.ALACRYAN)
    {
      g.m_280554_(f_96547_, Component.m_237113_("Rune combat uses your spellforms: Character tab > Runes."), cx + 12, cy + 70, cw - 24, ArcaneTheme.MUTED);
    }
  }

  /**
   * The left column holds the core emblem, the next stage and a status line. The right column
   * holds the progress, purity, capacity and regen rows. The bottom shows either the channel bar
   * or the stage track.
   */
  private void core(GuiGraphics g, PRITETRAPlayerData d)
  {
    ArcaneTheme.card(g, cx, cy, cw, ch);
    int color = CoreRules.profile(d.coreStage()).color();
    // The right column starts past the 104 px emblem column and keeps a 13 px margin on the right.
    int rx = cx + 104;
    int rw = cw - 117;
    ArcaneTheme.fit(g, value("core", d.coreStage()), cx + 12, cy + 10, cw - 24, ArcaneTheme.TEXT);
    ArcaneTheme.diamond(g, cx + 49, cy + 58, 25, 2703442);
    ArcaneTheme.diamond(g, cx + 49, cy + 58, 20, color);
    ArcaneTheme.diamond(g, cx + 49, cy + 53, 6, 14675967);
    ArcaneTheme.text(g, t("next"), cx + 12, cy + 100, ArcaneTheme.MUTED);
    // Shows the next stage from CoreRules.next, or "maximum" when there is none.
    ArcaneTheme.fit(g, CoreRules.next(d.coreStage()).map(v -> value("core", v)).orElse(t("maximum")), cx + 12, cy + 111, 88, ArcaneTheme.TEXT);
    ArcaneTheme.text(g, t("core_progress"), rx, cy + 34, ArcaneTheme.MUTED);
    ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.1f%%", d.coreProgress())), rx + rw, cy + 34, ArcaneTheme.TEXT);
    ArcaneTheme.bar(g, rx, cy + 47, rw, 7, d.coreProgress() / 100.0, color);
    ArcaneTheme.text(g, t("purity"), rx, cy + 62, ArcaneTheme.MUTED);
    ArcaneTheme.right(g, Component.m_237113_(String.format(Locale.ROOT, "%.1f%%", d.corePurity())), rx + rw, cy + 62, ArcaneTheme.ACCENT);
    ArcaneTheme.bar(g, rx, cy + 75, rw, 6, d.corePurity() / 100.0, 6866112);
    row(
      g,
      rx,
      cy + 92,
      rw,
      t("capacity"),
      Component.m_237113_(String.format(Locale.ROOT, "%.0f", d.mana().maximum()))
    );
    ProgressionStatePacket state = ClientRuntimeState.get();

    // Status precedence: WHITE shows the maximum first, then an active channel, then breakthrough
    // readiness, otherwise locked.
    Component status =
      t(
        d.coreStage() == CoreStage.WHITE ? "status_max" : state.duration() > 0 ? "status_channeling" : CoreRules.ready(d) ? "status_ready" : "status_locked"
      );
    ArcaneTheme.fit(g, status, cx + 12, cy + 87, 88, CoreRules.ready(d) ? ArcaneTheme.GOLD : ArcaneTheme.MUTED);
    row(
      g,
      rx,
      cy + 107,
      rw,
      t("regen"),
      t("per_second", num(CoreRules.profile(d.coreStage()).regeneration() * ProgressionBalance.configured().regen()))
    );
    // The channel bar fills by elapsed/duration, so 150 of 600 ticks shows a quarter. It takes the
    // place of the stage track, which is drawn only when duration is 0.
    if (state.duration() > 0)
    {
      ArcaneTheme.bar(g, cx + 12, cy + ch - 35, cw - 24, 5, (double) state.elapsed() / state.duration(), ArcaneTheme.ACCENT);
    }
    else if (ch > 190)
    {
      g.m_280554_(
        f_96547_,
        Component.m_237113_(
          String.format(
            Locale.ROOT,
            "Stage requirement: %,.0f points. Meditation ≤15%%; practice ≤20%%. Combat, ranked enemies, Beast Cores and bosses complete the stage.",
            CoreRules.profile(d.coreStage()).effort()
          )
        ),
        cx + 12,
        cy + 139,
        cw - 24,
        ArcaneTheme.MUTED
      );
    }
    // The track has 14 slots of trackWidth/14 px, each drawn 3 px narrower to leave gaps. With
    // trackWidth = 465, slots are 33 px apart and 30 px wide. Stages up to the current one use
    // their colour forced fully opaque, and the current stage gets a marker line above it.
    int trackWidth = cw - 24;
    int y = cy + ch - 35;
    if (state.duration() == 0)
    {
      for (int i = 0; i < CoreStage.values().length; i++)
      {
        int x = cx + 12 + i * trackWidth / 14;
        int w = Math.max(3, trackWidth / 14 - 3);
        g.m_280509_(x, y, x + w, y + 4, i <= d.coreStage().ordinal() ? 0xFF000000 | CoreRules.profile(CoreStage.values()[i]).color() : -14272181);
        if (i == d.coreStage().ordinal())
        {
          g.m_280509_(x, y - 2, x + w, y - 1, -1640705);
        }
      }
    }
  }

  /**
   * Draws a fatigue header and a note on the shared cap. It then shows instructions when idle, or
   * the live state of the running exercise from ClientTrainingState.
   */
  private void training(GuiGraphics g, PRITETRAPlayerData d)
  {
    ArcaneTheme.card(g, cx, cy, cw, ch);
    TrainingStatePacket state = ClientTrainingState.get();
    ArcaneTheme.text(g, Component.m_237113_("Training · fatigue " + String.format(Locale.ROOT, "%.1f%%", d.progressionLedger().m_128459_("trainingFatigue"))), cx + 12, cy + 12, ArcaneTheme.TEXT);
    ArcaneTheme.fit(g, Component.m_237113_("M: Mana Meditation · exercises share a 20% stage cap"), cx + 12, cy + 29, cw - 24, ArcaneTheme.MUTED);
    if (state.mode() < 0)
    {
      g.m_280554_(f_96547_, Component.m_237113_("Choose an exercise. Control/Purification: match flow and pulse after holding steady, in the timing window. Output: use a nearby Mana Training Crystal. Augmenter: move and hit a Training Dummy with reinforcement. Conjurer: shoot a Mana Target from 4+ blocks. Combat: hit real enemies."), cx + 12, cy + 125, cw - 24, ArcaneTheme.MUTED);
    }
    else
    {
      // A non-negative mode is used directly as an index into TrainingMode.values().
      TrainingMode mode = TrainingMode.values()[state.mode()];
      ArcaneTheme.text(g, Component.m_237113_(trainingName(mode) + " · successes " + state.successes() + " · errors " + state.errors()), cx + 12, cy + 122, ArcaneTheme.ACCENT);
      if (mode == TrainingMode.CONTROL || mode == TrainingMode.OUTPUT || mode == TrainingMode.PURIFY)
      {
        // The steady time is converted from ticks to seconds.
        ArcaneTheme.text(g, Component.m_237113_("Target " + state.goal() + " · flow " + state.flow() + " · steady " + state.stable() / 20.0 + "s"), cx + 12, cy + 141, ArcaneTheme.TEXT);
        ArcaneTheme.bar(g, cx + 12, cy + 155, cw - 24, 6, state.flow() / 100.0, 6866112);
        // Flow must be within 9 of the goal. OUTPUT needs only that. The others also need 40
        // steady ticks and a phase of 20–40. For example, goal 50, flow 58, stable 45 and phase 30
        // gives ready. The bars fill by flow/100 and phase/60.
        boolean ready = Math.abs(state.flow() - state.goal()) <= 9 && (mode == TrainingMode.OUTPUT || state.stable() >= 40 && state.phase() >= 20 && state.phase() <= 40);
        ArcaneTheme.text(g, Component.m_237113_(ready ? "PULSE NOW" : "Adjust flow, hold steady, wait for timing window"), cx + 12, cy + 171, ready ? ArcaneTheme.GOLD : ArcaneTheme.MUTED);
        ArcaneTheme.bar(g, cx + 12, cy + 185, cw - 24, 4, state.phase() / 60.0, ready ? ArcaneTheme.ACCENT : 3691626);
      }
      else
      {
        g.m_280554_(
          f_96547_,
          Component.m_237113_(
            mode == TrainingMode.PHYSICAL
              ? "Move at least half a block from the starting point, reinforce and strike a Training Dummy."
              : mode == TrainingMode.CONJURER
                ? "Hit a Mana Target with conjurer magic from at least 4 blocks, with clear sight."
                : "Land technique hits on real enemies. Repeated hits and fatigue reduce rewards."
          ),
          cx + 12,
          cy + 144,
          cw - 24,
          ArcaneTheme.MUTED
        );
      }
    }

  }

  /**
   * Draws fixed help text describing techniques, core gates, secondary affinities and controls.
   * None of it depends on the player data.
   */
  private void codex(GuiGraphics g, PRITETRAPlayerData d)
  {
    ArcaneTheme.card(g, cx, cy, cw, ch);
    ArcaneTheme.text(g, Component.m_237113_("Codex · Elemental Combat"), cx + 12, cy + 12, ArcaneTheme.TEXT);
    g.m_280554_(
      f_96547_,
      Component.m_237113_(
        "80 techniques: Fire / Water / Earth / Wind, each with 10 Augmenter and 10 Conjurer techniques.\n\nCore gates: Red Dark 1-2; Red Light 3-4; Orange Solid 5-6; Yellow Light 7-8; Silver High 9-10. White unlocks learning the opposite class.\n\nSecondary Affinity opens at Orange Dark: Human chooses any other, Elf Water/Earth/Wind, Dwarf Fire/Earth. Phoenix and Alacryan have no secondary selection.\n\nEquip up to 6 in Magic. R / Shift+R selects; Z casts. High-tier strikes: hold Z for 2 seconds and release. X heavy punch; C punch barrage. M meditation."
      ),
      cx + 12,
      cy + 34,
      cw - 24,
      ArcaneTheme.MUTED
    );
  }

  /**
   * Placeholder view for tabs without their own view, keyed by tab name. For tab 4 it looks up
   * "pritetra.ui.future_quests".
   */
  private void future(GuiGraphics g)
  {
    ArcaneTheme.card(g, cx, cy, cw, ch);
    ArcaneTheme.text(g, Component.m_237115_("pritetra.tab." + TABS[selected]), cx + 12, cy + 12, ArcaneTheme.TEXT);
    ArcaneTheme.diamond(g, cx + cw / 2, cy + 57, 20, 2308429);
    ArcaneTheme.diamond(g, cx + cw / 2, cy + 57, 11, 4744572);
    g.m_280653_(f_96547_, t("future_title"), cx + cw / 2, cy + 91, ArcaneTheme.MUTED);
    g.m_280554_(f_96547_, t("future_" + TABS[selected]), cx + 16, cy + 111, cw - 32, ArcaneTheme.MUTED);
  }

  /**
   * Runs every frame. The null checks matter because these buttons exist only when the core tab
   * built them.
   */
  private void updateActions(PRITETRAPlayerData d)
  {
    ProgressionStatePacket s = ClientRuntimeState.get();
    ProgressionBalance b = ProgressionBalance.configured();
    if (meditate != null)
    {
      // The label toggles between meditate and stop_meditation with the synced meditating flag,
      // and meditating is allowed only outside combat cooldown.
      meditate.m_93666_(t(s.meditating() ? "stop_meditation" : "meditate"));
      meditate.f_93623_ = d.characterSetupComplete() && s.combatCooldown() == 0;
    }
    if (breakthrough != null)
    {
      breakthrough.m_93666_(t(s.duration() > 0 ? "channeling" : "breakthrough"));
      // Breakthrough needs the core to be ready, active meditation, no channel in progress, no
      // combat cooldown, and mana of at least maximum × cost. With a maximum of 200 and a cost of
      // 0.5, that is 100 mana.
      breakthrough.f_93623_ =
        CoreRules.ready(d)
          && s.meditating()
          && s.duration() == 0
          && s.combatCooldown() == 0
          && d.mana().current() >= d.mana().maximum() * b.breakthroughCost();
    }
    if (train != null)
    {
      train.f_93623_ =
        d.characterSetupComplete()
          && !s.meditating()
          && s.trainingCooldown() == 0
          && s.combatCooldown() == 0
          && d.mana().current() >= b.trainingCost();
    }
  }

  private static int elementColor(Element e)
  {
    return switch (e)
    {
      case FIRE -> 15505243;
      case WATER -> 6269151;
      case EARTH -> 9809524;
      case WIND -> 9558736;
      case PURE_MANA -> 14479098;
      case NONE -> 5466750;
    };
  }

  /**
   * The menu key closes the screen and the meditate key sends a meditation request. Both return
   * true so the key is consumed. Any other key goes to the default handling.
   */
  @Override
  public boolean m_7933_(int key, int scan, int modifiers)
  {
    if (PRITETRAKeyMappings.MENU.m_90832_(key, scan))
    {
      m_7379_();
      return true;
    }
    if (PRITETRAKeyMappings.MEDITATE.m_90832_(key, scan))
    {
      PRITETRANetwork.request(new MeditationRequestPacket());
      return true;
    }
    return super.m_7933_(key, scan, modifiers);
  }

  @Override
  public boolean m_7043_()
  {
    return false;
  }
}
