/*
 * Declares three separate Forge config specs whose value handles are read elsewhere through static
 * fields. POWER_SPEC comes from its own builder and holds ten flat keys with no section. CLIENT
 * groups HUD, accessibility and visual-effect settings under one "accessibility" section. SERVER
 * splits gameplay, developer and core progression settings into three sections. Each handle
 * returns file-backed data only once its spec has been registered and loaded by Forge.
 */
package dev.pritetra.config;

import dev.pritetra.client.vfx.VfxQuality;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Pure static holder; all settings live in public static final handles, with nothing per instance.
 */
public final class PRITETRAConfig {

    /**
     * Used only by the field initializers below it, which run in textual order before POWER_SPEC
     * is built.
     */
    private static final ForgeConfigSpec.Builder POWER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue CORE_HEALTH_SCALE = POWER.defineInRange("coreHealthScale", 1.0, 0.0, 3.0);
    public static final ForgeConfigSpec.DoubleValue CORE_PHYSICAL_SCALE = POWER.defineInRange("corePhysicalScale", 1.0, 0.0, 3.0);
    public static final ForgeConfigSpec.DoubleValue CORE_MAGIC_SCALE = POWER.defineInRange("coreMagicScale", 1.0, 0.0, 3.0);
    /**
     * Defense and mobility have tighter upper bounds (1.4 and 1.5) than the 3.0 allowed for
     * health, physical and magic.
     */
    public static final ForgeConfigSpec.DoubleValue CORE_DEFENSE_SCALE = POWER.defineInRange("coreDefenseScale", 1.0, 0.0, 1.4);
    public static final ForgeConfigSpec.DoubleValue CORE_MOBILITY_SCALE = POWER.defineInRange("coreMobilityScale", 1.0, 0.0, 1.5);
    /**
     * Mana and PvP scales start at 0.1 rather than 0.0, so neither can be configured down to zero.
     */
    public static final ForgeConfigSpec.DoubleValue CORE_MANA_SCALE = POWER.defineInRange("coreManaScale", 1.0, 0.1, 3.0);
    public static final ForgeConfigSpec.DoubleValue CORE_PVP_SCALE = POWER.defineInRange("corePvpScale", 1.0, 0.1, 2.0);
    /**
     * The upper bound of 0.95 keeps this cap strictly below a full 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue DAMAGE_REDUCTION_CAP = POWER.defineInRange("damageReductionCap", 0.85, 0.0, 0.95);
    public static final ForgeConfigSpec.DoubleValue INCOMING_DIFFICULTY = POWER.defineInRange("incomingDifficulty", 1.0, 0.25, 4.0);
    public static final ForgeConfigSpec.BooleanValue LANCE_ASCENSION_ENABLED =
            POWER.define("lanceAscensionEnabled", false);
    /**
     * Must stay after every POWER define, because a value defined on POWER after build() would not
     * belong to POWER_SPEC.
     */
    public static final ForgeConfigSpec POWER_SPEC = POWER.build();

    /**
     * Blank finals that the static block assigns exactly once, after the builders are filled.
     */
    public static final ForgeConfigSpec CLIENT;
    public static final ForgeConfigSpec SERVER;

    public static final ForgeConfigSpec.IntValue CAMERA_SHAKE_INTENSITY;
    public static final ForgeConfigSpec.EnumValue<VfxQuality> VFX_QUALITY;

    // Player HUD block configuration
    public static final ForgeConfigSpec.BooleanValue CUSTOM_PLAYER_HUD;
    public static final ForgeConfigSpec.DoubleValue PLAYER_HUD_SCALE;
    public static final ForgeConfigSpec.DoubleValue PLAYER_HUD_OPACITY;

    // Combat HUD block configuration
    public static final ForgeConfigSpec.DoubleValue COMBAT_HUD_SCALE;
    public static final ForgeConfigSpec.DoubleValue COMBAT_HUD_OPACITY;

    // Accessibility — client side.
    public static final ForgeConfigSpec.BooleanValue HUD_ENABLED;
    public static final ForgeConfigSpec.DoubleValue HUD_SCALE;
    public static final ForgeConfigSpec.DoubleValue HUD_OPACITY;
    public static final ForgeConfigSpec.BooleanValue COMPACT_HUD;
    public static final ForgeConfigSpec.BooleanValue AUTO_HIDE_EXTRAS;
    public static final ForgeConfigSpec.BooleanValue REDUCED_PARTICLES;
    public static final ForgeConfigSpec.BooleanValue SCREEN_SHAKE;
    public static final ForgeConfigSpec.BooleanValue REDUCED_FLASHES;

    // Gameplay — server side.
    public static final ForgeConfigSpec.DoubleValue PROGRESSION_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MASTERY_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue BEAST_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PVP_ABILITY_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue SPELL_GRIEFING;
    public static final ForgeConfigSpec.BooleanValue DEVELOPER_MODE;
    public static final ForgeConfigSpec.BooleanValue LANDMARK_PROTECTION;
    public static final ForgeConfigSpec.IntValue DEV_PERMISSION_LEVEL;

    public static final ForgeConfigSpec.IntValue TRAINING_COOLDOWN;
    public static final ForgeConfigSpec.IntValue BREAKTHROUGH_DURATION;
    public static final ForgeConfigSpec.IntValue COMBAT_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue MANA_REGEN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MEDITATION_REGEN_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MEDITATION_EFFORT;
    public static final ForgeConfigSpec.DoubleValue MANA_USE_EFFORT;
    public static final ForgeConfigSpec.DoubleValue TRAINING_EFFORT;
    public static final ForgeConfigSpec.DoubleValue TRAINING_MANA_COST;
    public static final ForgeConfigSpec.DoubleValue MEDITATION_PURITY;
    public static final ForgeConfigSpec.DoubleValue TRAINING_PURITY;
    public static final ForgeConfigSpec.DoubleValue BREAKTHROUGH_COST;

    static {
        // The push("accessibility") below nests every following key, so the file entry reads
        // accessibility.hudEnabled and so on until pop().
        var cb = new ForgeConfigSpec.Builder();
        cb.push("accessibility");
        HUD_ENABLED = cb.define("hudEnabled", true);
        HUD_SCALE = cb.defineInRange("hudScale", 1.0, 0.5, 2.0);
        HUD_OPACITY = cb.defineInRange("hudOpacity", 0.30, 0.0, 1.0);
        COMPACT_HUD = cb.define("compactHUD", true);
        AUTO_HIDE_EXTRAS = cb.define("autoHideExtras", true);
        REDUCED_PARTICLES = cb.define("reducedParticles", false);
        SCREEN_SHAKE = cb.define("screenShake", true);
        REDUCED_FLASHES = cb.define("reducedFlashes", false);
        // Integer percentage-style range 0 to 100, with a default of 45.
        CAMERA_SHAKE_INTENSITY = cb.defineInRange("cameraShakeIntensity", 45, 0, 100);
        // Only names of VfxQuality constants are valid here, and the default is HIGH.
        VFX_QUALITY = cb.defineEnum("vfxQuality", VfxQuality.HIGH);
        CUSTOM_PLAYER_HUD = cb.define("customPlayerHud", true);
        PLAYER_HUD_SCALE = cb.defineInRange("playerHudScale", 1.0, 0.5, 2.0);
        PLAYER_HUD_OPACITY = cb.defineInRange("playerHudOpacity", 0.30, 0.0, 1.0);
        COMBAT_HUD_SCALE = cb.defineInRange("combatHudScale", 1.0, 0.5, 2.0);
        COMBAT_HUD_OPACITY = cb.defineInRange("combatHudOpacity", 0.30, 0.0, 1.0);
        cb.pop();
        // Built after pop(), so the push and pop calls stay balanced.
        CLIENT = cb.build();

        var sb = new ForgeConfigSpec.Builder();
        sb.push("gameplay");
        PROGRESSION_MULTIPLIER = sb.defineInRange("progressionMultiplier", 1.0, 0.0, 100.0);
        MASTERY_MULTIPLIER = sb.defineInRange("masteryMultiplier", 1.0, 0.0, 100.0);
        BEAST_SPAWN_MULTIPLIER = sb.defineInRange("beastSpawnMultiplier", 1.0, 0.0, 20.0);
        SPELL_GRIEFING = sb.define("spellGriefing", false);
        PVP_ABILITY_DAMAGE = sb.defineInRange("pvpAbilityDamage", 1.0, 0.0, 10.0);
        LANDMARK_PROTECTION = sb.define("landmarkProtection", true);
        // pop() returns the builder, which lets the chain close "gameplay" and open "developer" in
        // one statement.
        sb.pop().push("developer");
        DEVELOPER_MODE = sb.define("enabled", true);
        // The comment attaches only to the next define, and the range of 2 to 4 means the level
        // can never go below 2.
        DEV_PERMISSION_LEVEL = sb.comment("Minimum operator level. Singleplayer must have cheats enabled.")
                .defineInRange("permissionLevel", 2, 2, 4);
        sb.pop().push("coreProgression");
        MANA_REGEN_MULTIPLIER = sb.defineInRange("manaRegenMultiplier", 1.0, 0.0, 100.0);
        // The minimum of 1.0 means this multiplier cannot reduce regeneration below the base rate.
        MEDITATION_REGEN_MULTIPLIER = sb.defineInRange("meditationRegenMultiplier", 4.0, 1.0, 50.0);
        // The file key differs from the field name, and renaming a key would leave any existing
        // entry under the old key unused.
        MEDITATION_EFFORT = sb.defineInRange("meditationEffortPerSecond", 0.5, 0.0, 100.0);
        MANA_USE_EFFORT = sb.defineInRange("effortPerManaSpent", 0.025, 0.0, 10.0);
        TRAINING_EFFORT = sb.defineInRange("trainingEffort", 3.0, 0.0, 100.0);
        TRAINING_MANA_COST = sb.defineInRange("trainingManaCost", 18.0, 1.0, 10_000.0);
        // Counted in ticks at the standard 20 per second, so the default of 120 equals 6 seconds
        // and the range covers 1 to 120 seconds.
        TRAINING_COOLDOWN = sb.defineInRange("trainingCooldownTicks", 120, 20, 2_400);
        MEDITATION_PURITY = sb.defineInRange("meditationPurityPerSecond", 0.04, 0.0, 10.0);
        TRAINING_PURITY = sb.defineInRange("trainingPurity", 0.15, 0.0, 10.0);
        // At 20 ticks per second, the default of 100 equals 5 seconds, within a range of 2 to 30
        // seconds.
        BREAKTHROUGH_DURATION = sb.defineInRange("breakthroughDurationTicks", 100, 40, 600);
        // Stored under the key "breakthroughManaFraction" and limited to a 0 to 1 fraction, with a
        // default of 0.20.
        BREAKTHROUGH_COST = sb.defineInRange("breakthroughManaFraction", 0.20, 0.0, 1.0);
        COMBAT_COOLDOWN = sb.defineInRange("combatCooldownTicks", 100, 20, 2_400);
        sb.pop();
        SERVER = sb.build();
    }

    /**
     * Private so that the holder cannot be instantiated.
     */
    private PRITETRAConfig() {
    }
}
