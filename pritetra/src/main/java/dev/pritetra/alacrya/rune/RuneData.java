/*
 * Holds one rune as an immutable record whose constructor rejects out-of-range values, so every
 * instance is valid. The two copy methods build new records through that constructor, and save and
 * load round-trip a record through a compound tag. load turns any tag that the enum lookups or the
 * constructor reject into an empty result instead of an exception.
 */
package dev.pritetra.alacrya.rune;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public record RuneData(
        UUID runeId,
        String spellformId,
        RuneTier tier,
        AlacryanRole role,
        float mastery,
        int level,
        boolean active,
        long obtainedAt,
        RuneOrigin origin,
        String bestowmentSeed,
        Set<String> modifiers) {

    public RuneData {
        Objects.requireNonNull(runeId);
        Objects.requireNonNull(tier);
        Objects.requireNonNull(role);
        Objects.requireNonNull(origin);
        // spellformId must be "rune_" plus 1 to 55 lowercase letters, digits or underscores, so 6
        // to 60 characters in all; mastery must be finite and within 0 to 100, and level within 1
        // to 100.
        if (spellformId == null || !spellformId.matches("rune_[a-z0-9_]{1,55}")
                || !Float.isFinite(mastery) || mastery < 0.0f || mastery > 100.0f
                || level < 1 || level > 100 || obtainedAt < 0L
                || bestowmentSeed == null || bestowmentSeed.length() > 64) {
            throw new IllegalArgumentException("Invalid rune data");
        }
        // Copying detaches the stored set from the caller's set and makes it unmodifiable; the
        // limit of 32 is checked after the copy, so it counts distinct entries.
        modifiers = Set.copyOf(modifiers);
        if (modifiers.size() > 32) throw new IllegalArgumentException("Too many rune modifiers");
    }

    /**
     * Clamps instead of failing, e.g. 130 becomes 100 and -5 becomes 0; NaN passes through the
     * clamp and the constructor rejects it.
     */
    public RuneData mastery(float value) { return new RuneData(runeId, spellformId, tier, role, Math.max(0f, Math.min(100f, value)), level, active, obtainedAt, origin, bestowmentSeed, modifiers); }
    public RuneData active(boolean value) { return new RuneData(runeId, spellformId, tier, role, mastery, level, value, obtainedAt, origin, bestowmentSeed, modifiers); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("runeId", runeId); tag.m_128359_("spellformId", spellformId); tag.m_128359_("tier", tier.name());
        tag.m_128359_("role", role.name()); tag.m_128350_("mastery", mastery); tag.m_128405_("level", level);
        tag.m_128379_("active", active); tag.m_128356_("obtainedAt", obtainedAt); tag.m_128359_("origin", origin.name());
        tag.m_128359_("bestowmentSeed", bestowmentSeed);
        // Sorting makes the same set serialise identically every time.
        ListTag mods = new ListTag(); modifiers.stream().sorted().forEach(modifier -> mods.add(StringTag.m_129297_(modifier)));
        tag.m_128365_("modifiers", mods); return tag;
    }

    public static Optional<RuneData> load(CompoundTag tag) {
        try {
            // A tag without a rune id counts as no rune, not as an error.
            if (!tag.m_128403_("runeId")) return Optional.empty();
            Set<String> mods = new HashSet<>();
            ListTag list = tag.m_128437_("modifiers", 8);
            // At most 32 entries are read, matching the constructor's limit, and duplicate entries
            // collapse in the set.
            for (int i = 0; i < Math.min(32, list.size()); ++i) mods.add(list.m_128778_(i));
            // Unknown enum names and values the constructor rejects both raise
            // IllegalArgumentException, which the catch turns into an empty result.
            return Optional.of(new RuneData(tag.m_128342_("runeId"), tag.m_128461_("spellformId"),
                    RuneTier.valueOf(tag.m_128461_("tier")), AlacryanRole.valueOf(tag.m_128461_("role")),
                    tag.m_128457_("mastery"), tag.m_128451_("level"), tag.m_128471_("active"), tag.m_128454_("obtainedAt"),
                    RuneOrigin.valueOf(tag.m_128461_("origin")), tag.m_128461_("bestowmentSeed"), mods));
        } catch (IllegalArgumentException malformed) { return Optional.empty(); }
    }
}
