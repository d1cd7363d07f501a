/*
 * Tracks one player's runes: the owned collection, the equipped ids for the current role, the
 * selected rune, bestowment history, counters and the pending bestowment tag. Runes enter through
 * add or complete, and after each equip, unequip, role change or load, refreshActive makes every
 * rune's active flag match slot membership. load rebuilds the slots through equip and select, so
 * role and slot rules are applied to saved data again.
 */
package dev.pritetra.alacrya.rune;

import dev.pritetra.config.StageSixData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public final class RuneProgress {
    /**
     * Insertion order is kept, so save and activeForm see runes in the order they were added or
     * loaded.
     */
    private final Map<UUID, RuneData> owned = new LinkedHashMap<>();
    /**
     * equipped holds only ids of owned runes of the current role; legacy keeps saved rune tags
     * that did not load, so save writes them back; history is capped at 256 entries.
     */
    private final List<UUID> equipped = new ArrayList<>(); private ListTag legacy = new ListTag(); private ListTag history = new ListTag();
    /**
     * A non-empty pending tag marks a bestowment in progress, and RuneService refuses all rune
     * actions while it is set.
     */
    private CompoundTag pending = new CompoundTag(); private CompoundTag vaultFlags = new CompoundTag(); private UUID selected; private AlacryanRole role = AlacryanRole.STRIKER;
    private int count; private long nextBestowment;

    public Collection<RuneData> owned() { return Collections.unmodifiableCollection(owned.values()); }
    public List<UUID> equipped() { return List.copyOf(equipped); }
    public Optional<RuneData> get(UUID id) { return Optional.ofNullable(owned.get(id)); }
    public AlacryanRole role() { return role; }
    /**
     * Switching role drops every equipped rune of another role.
     */
    public void role(AlacryanRole value) { role = Objects.requireNonNull(value); equipped.removeIf(id -> owned.get(id).role() != role); refreshActive(); }
    public int count() { return count; }
    public long nextBestowment() { return nextBestowment; }
    public void nextBestowment(long time) { nextBestowment = Math.max(0L, time); }
    /**
     * The getter returns the stored tag itself, so callers can edit it in place, while the setter
     * stores a copy.
     */
    public CompoundTag pending() { return pending; }
    public void pending(CompoundTag value) { pending = value.m_6426_(); }
    public CompoundTag vaultFlags() { return vaultFlags; }
    public Optional<UUID> selected() { return Optional.ofNullable(selected); }
    public void select(UUID id) { if (!owned.containsKey(id)) throw new IllegalArgumentException("Unknown rune"); selected = id; }

    /**
     * Fails on a duplicate id or when the configured cap on owned runes is reached; the rune is
     * stored inactive, and the first rune added becomes selected.
     */
    public boolean add(RuneData rune) {
        if (owned.containsKey(rune.runeId()) || owned.size() >= StageSixData.bestowment().maxOwnedRunes()) return false;
        owned.put(rune.runeId(), rune.active(false)); if (selected == null) selected = rune.runeId(); return true;
    }

    /**
     * An unknown or wrong-role rune fails, an already equipped rune succeeds without changing the
     * selection, and a full slot list fails; only a new equip selects the rune.
     */
    public boolean equip(UUID id) {
        RuneData rune = owned.get(id); if (rune == null || rune.role() != role) return false;
        if (equipped.contains(id)) return true;
        if (equipped.size() >= StageSixData.bestowment().runeSlots()) return false;
        equipped.add(id); selected = id; refreshActive(); return true;
    }

    public boolean unequip(UUID id) { boolean removed = equipped.remove(id); refreshActive(); return removed; }
    private void refreshActive() { owned.replaceAll((id, rune) -> rune.active(equipped.contains(id))); }
    /**
     * Takes the first match in insertion order among equipped runes of the current role.
     */
    public Optional<RuneData> activeForm(String id) { return owned.values().stream().filter(rune -> equipped.contains(rune.runeId()) && rune.role() == role && rune.spellformId().equals(id)).findFirst(); }
    public void mastery(UUID id, float value) { get(id).ifPresent(rune -> owned.put(id, rune.mastery(value))); }
    /**
     * Negative amounts add nothing and the sum is clamped, e.g. 99.5 plus 2 stores 100.
     */
    public void used(String form, float amount) { activeForm(form).ifPresent(rune -> mastery(rune.runeId(), rune.mastery() + Math.max(0f, amount))); }

    /**
     * An already owned rune clears pending and fails; if add rejects the rune, pending is kept. On
     * success the history gains an entry, the oldest entries past 256 are dropped, count rises and
     * pending is cleared.
     */
    public boolean complete(RuneData rune, long time) {
        if (owned.containsKey(rune.runeId())) { pending = new CompoundTag(); return false; }
        if (!add(rune)) return false;
        CompoundTag entry = new CompoundTag(); entry.m_128362_("runeId", rune.runeId()); entry.m_128359_("seed", rune.bestowmentSeed());
        entry.m_128359_("spellformId", rune.spellformId()); entry.m_128359_("tier", rune.tier().name()); entry.m_128356_("time", time);
        history.add(entry); while (history.size() > 256) history.remove(0);
        ++count; pending = new CompoundTag(); return true;
    }

    /**
     * Leaves role, history, counters, vault flags and legacy tags as they are.
     */
    public void clear() { owned.clear(); equipped.clear(); selected = null; pending = new CompoundTag(); }
    public void resetHistory() { history = new ListTag(); count = 0; nextBestowment = 0L; }

    public void save(CompoundTag tag) {
        // Legacy tags are written first, then owned runes; mastery is also written per rune id
        // under runeMastery.
        ListTag runes = legacy.m_6426_(); owned.values().forEach(rune -> runes.add(rune.save())); tag.m_128365_("runes", runes);
        ListTag slots = new ListTag(); equipped.forEach(id -> slots.add(StringTag.m_129297_(id.toString()))); tag.m_128365_("equippedRunes", slots);
        tag.m_128359_("selectedRune", selected == null ? "" : selected.toString()); tag.m_128365_("bestowmentHistory", history.m_6426_());
        tag.m_128405_("bestowmentCount", count); tag.m_128356_("nextBestowment", nextBestowment); tag.m_128359_("alacryanRole", role.name());
        tag.m_128365_("pendingBestowment", pending.m_6426_()); tag.m_128365_("obsidianVaultFlags", vaultFlags.m_6426_());
        CompoundTag mastery = new CompoundTag(); owned.values().forEach(rune -> mastery.m_128350_(rune.runeId().toString(), rune.mastery())); tag.m_128365_("runeMastery", mastery);
    }

    public void load(CompoundTag tag) {
        // Records that fail to parse, or that come after 256 loaded runes, go to legacy; a later
        // record with an already loaded id is dropped.
        clear(); legacy = new ListTag(); ListTag records = tag.m_128437_("runes", 10);
        for (int i = 0; i < records.size(); ++i) {
            CompoundTag runeTag = records.m_128728_(i); Optional<RuneData> rune = RuneData.load(runeTag);
            if (rune.isPresent() && owned.size() < 256) owned.putIfAbsent(rune.get().runeId(), rune.get()); else legacy.add(runeTag.m_6426_());
        }
        // Role is read before the slots because equip rejects runes of any other role; an unknown
        // role falls back to STRIKER.
        try { role = AlacryanRole.valueOf(tag.m_128461_("alacryanRole")); } catch (IllegalArgumentException ignored) { role = AlacryanRole.STRIKER; }
        ListTag slots = tag.m_128437_("equippedRunes", 8);
        // Each slot goes through equip, so slot limits and role rules apply again, and unparsable
        // ids are skipped.
        for (int i = 0; i < slots.size(); ++i) try { equip(UUID.fromString(slots.m_128778_(i))); } catch (IllegalArgumentException ignored) { }
        // equip already selected the last equipped rune; a valid saved selection replaces it,
        // otherwise that rune stays selected.
        try { select(UUID.fromString(tag.m_128461_("selectedRune"))); } catch (IllegalArgumentException ignored) { }
        history = tag.m_128437_("bestowmentHistory", 10).m_6426_(); count = Math.max(0, tag.m_128451_("bestowmentCount"));
        // Loaded records keep their saved active flag until this refresh makes it match the slots.
        nextBestowment = Math.max(0L, tag.m_128454_("nextBestowment")); pending = tag.m_128469_("pendingBestowment").m_6426_(); vaultFlags = tag.m_128469_("obsidianVaultFlags").m_6426_(); refreshActive();
    }
}
