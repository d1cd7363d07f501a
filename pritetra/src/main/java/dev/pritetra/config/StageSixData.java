/*
 * Holds the Stage 6 balance data parsed from one JSON document: core power per stage, area
 * profiles, spellform definitions and bestowment settings. The bundled resource is parsed during
 * class initialization. apply parses a replacement and swaps the volatile snapshot only after
 * every check passes, so a rejected document leaves the previous data in place. Accessors read
 * whichever snapshot is current, and json returns its compact text for sending to clients.
 */
package dev.pritetra.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.pritetra.alacrya.rune.AlacryanRole;
import dev.pritetra.alacrya.rune.RuneTier;
import dev.pritetra.alacrya.spellform.SpellformDefinition;
import dev.pritetra.magic.area.AreaProfile;
import dev.pritetra.mana.core.CorePowerProfile;
import dev.pritetra.mana.core.CoreStage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class StageSixData {
    private static final Gson GSON = new Gson();

    public record BestowmentSettings(int runeSlots, int ceremonyTicks, long cooldownTicks,
            double[] baseWeights, double[] coreWeightGrowth, double[] pityGrowth,
            int maxOwnedRunes) {
        /**
         * Accepts 1 to 6 rune slots, 40 to 1200 ceremony ticks, a non-negative cooldown and 1 to
         * 256 owned runes. Each of the three arrays must hold exactly four finite weights in
         * 0..10000, and the first base weight must be above zero.
         */
        public BestowmentSettings { if (runeSlots < 1 || runeSlots > 6 || ceremonyTicks < 40
            || ceremonyTicks > 1_200 || cooldownTicks < 0 || maxOwnedRunes < 1 || maxOwnedRunes > 256)
            throw new IllegalArgumentException("Invalid bestowment settings");
            for (double[] a : List.of(baseWeights, coreWeightGrowth, pityGrowth)) {
                if (a == null || a.length != 4) throw new IllegalArgumentException("Four tier weights required");
                for (double v : a) if (!Double.isFinite(v) || v < 0 || v > 10_000) throw new IllegalArgumentException("Invalid weight");
            }
            if (baseWeights[0] <= 0) throw new IllegalArgumentException("Mark weight must be positive");
        }
    }
    private record Snapshot(Map<CoreStage, CorePowerProfile> cores, Map<String, AreaProfile> areas,
            Map<String, SpellformDefinition> forms, BestowmentSettings bestowment, String json) {}

    /**
     * Replaced as a whole and never mutated; volatile, so other threads see a new snapshot as soon
     * as apply assigns it.
     */
    private static volatile Snapshot current = builtins();

    private static Snapshot builtins() {
        // A missing resource or a read failure becomes ExceptionInInitializerError, which leaves
        // the class unusable.
        try (InputStream in = StageSixData.class.getResourceAsStream("/data/pritetra/pritetra_balance/stage6.json")) {
            if (in == null) throw new IOException("Missing Stage 6 definitions");
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) { throw new ExceptionInInitializerError(e); }
    }

    private static Snapshot parse(String source) {
        JsonObject root = JsonParser.parseString(source).getAsJsonObject();
        Map<CoreStage, CorePowerProfile> cores = new EnumMap<>(CoreStage.class);
        for (JsonElement v : root.getAsJsonArray("corePower")) {
            CorePowerProfile p = GSON.fromJson(v, CorePowerProfile.class);
            // A repeated stage is rejected; together with the size check below, every CoreStage
            // constant has a profile, so core never returns null for a non-null stage.
            if (cores.put(p.stage(), p) != null) throw new IllegalArgumentException("Duplicate core");
        }
        if (cores.size() != CoreStage.values().length) throw new IllegalArgumentException("All 14 cores required");
        Map<String, AreaProfile> areas = new LinkedHashMap<>();
        // Area ids are the JSON property names.
        root.getAsJsonObject("areas").entrySet().forEach(e -> areas.put(e.getKey(), GSON.fromJson(e.getValue(), AreaProfile.class)));
        Map<String, SpellformDefinition> forms = new LinkedHashMap<>();
        for (JsonElement v : root.getAsJsonArray("spellforms")) {
            SpellformDefinition f = GSON.fromJson(v, SpellformDefinition.class);
            // Each spellform id must be unique and must also have an area with the same id.
            if (forms.put(f.id(), f) != null || !areas.containsKey(f.id())) throw new IllegalArgumentException("Invalid form/area");
        }
        // Content floors: at least 55 forms and 194 areas.
        if (forms.size() < 55 || areas.size() < 194) throw new IllegalArgumentException("Missing required content");
        for (AlacryanRole r : AlacryanRole.values()) for (RuneTier t : RuneTier.values()) {
            long n = forms.values().stream().filter(f -> f.role()==r && f.tier()==t).count();
            // Every role needs at least 5 Mark, 3 Crest, 2 Emblem and 1 Regalia forms; a role with
            // only 4 Mark forms rejects the whole document.
            int min = switch(t){case MARK->5;case CREST->3;case EMBLEM->2;case REGALIA->1;};
            if (n < min) throw new IllegalArgumentException("Missing " + r + " " + t + " forms");
        }
        // root.toString re-serializes compactly, so json returns normalized text rather than the
        // original source string.
        return new Snapshot(Map.copyOf(cores), Map.copyOf(areas), Map.copyOf(forms),
                GSON.fromJson(root.get("bestowment"), BestowmentSettings.class), root.toString());
    }

    public static void apply(String json) { current = parse(json); }
    public static String json() { return current.json; }
    public static CorePowerProfile core(CoreStage stage) { return current.cores.get(stage); }
    /**
     * Unknown ids get a single-target sphere default, which is built on every call even when the
     * id is found.
     */
    public static AreaProfile area(String id) {
        return current.areas.getOrDefault(id, new AreaProfile(AreaProfile.Category.SINGLE_TARGET,
                AreaProfile.Shape.SPHERE, .6, 1, .6, 0, 0, .4));
    }
    public static Collection<SpellformDefinition> forms() { return current.forms.values(); }
    public static Optional<SpellformDefinition> form(String id) { return Optional.ofNullable(current.forms.get(id)); }
    public static BestowmentSettings bestowment() { return current.bestowment; }

    private StageSixData() {}
}
