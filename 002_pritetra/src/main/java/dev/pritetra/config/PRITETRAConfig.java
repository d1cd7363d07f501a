package dev.pritetra.config;

import dev.pritetra.client.vfx.VfxQuality;

import net.minecraftforge.common.ForgeConfigSpec;

public final class PRITETRAConfig {
    public static final ForgeConfigSpec CLIENT;
    public static final ForgeConfigSpec SERVER;
    public static final ForgeConfigSpec.IntValue CAMERA_SHAKE_INTENSITY;
    public static final ForgeConfigSpec.EnumValue<VfxQuality> VFX_QUALITY;
    public static final ForgeConfigSpec.BooleanValue CUSTOM_PLAYER_HUD;
    public static final ForgeConfigSpec.DoubleValue PLAYER_HUD_SCALE;
    public static final ForgeConfigSpec.DoubleValue PLAYER_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue COMBAT_HUD_SCALE;
    public static final ForgeConfigSpec.DoubleValue COMBAT_HUD_OPACITY;
    public static final ForgeConfigSpec.DoubleValue HUD_OPACITY;
    public static final ForgeConfigSpec.BooleanValue COMPACT_HUD;
    public static final ForgeConfigSpec.BooleanValue AUTO_HIDE_EXTRAS;
    public static final ForgeConfigSpec.BooleanValue HUD_ENABLED;
    public static final ForgeConfigSpec.BooleanValue REDUCED_PARTICLES;
    public static final ForgeConfigSpec.BooleanValue SCREEN_SHAKE;
    public static final ForgeConfigSpec.BooleanValue REDUCED_FLASHES;
    public static final ForgeConfigSpec.DoubleValue HUD_SCALE;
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
    public static final ForgeConfigSpec.DoubleValue MANA_REGEN_MULTIPLIER, MEDITATION_REGEN_MULTIPLIER,
            MEDITATION_EFFORT, MANA_USE_EFFORT, TRAINING_EFFORT, TRAINING_MANA_COST,
            MEDITATION_PURITY, TRAINING_PURITY, BREAKTHROUGH_COST;

    static {
        ForgeConfigSpec.Builder c = new ForgeConfigSpec.Builder();
        c.push("accessibility");
        HUD_ENABLED = c.define("hudEnabled", true);
        HUD_SCALE = c.defineInRange("hudScale", 1.0, 0.5, 2.0);
        HUD_OPACITY = c.defineInRange("hudOpacity", 0.30, 0.0, 1.0);
        COMPACT_HUD = c.define("compactHUD", true);
        AUTO_HIDE_EXTRAS = c.define("autoHideExtras", true);
        REDUCED_PARTICLES = c.define("reducedParticles", false);
        SCREEN_SHAKE = c.define("screenShake", true);
        REDUCED_FLASHES = c.define("reducedFlashes", false);
        CAMERA_SHAKE_INTENSITY = c.defineInRange("cameraShakeIntensity", 45, 0, 100);
        VFX_QUALITY = c.defineEnum("vfxQuality", VfxQuality.HIGH);
        CUSTOM_PLAYER_HUD = c.define("customPlayerHud", true);
        PLAYER_HUD_SCALE = c.defineInRange("playerHudScale", 1.0, 0.5, 2.0);
        PLAYER_HUD_OPACITY = c.defineInRange("playerHudOpacity", 0.30, 0.0, 1.0);
        COMBAT_HUD_SCALE = c.defineInRange("combatHudScale", 1.0, 0.5, 2.0);
        COMBAT_HUD_OPACITY = c.defineInRange("combatHudOpacity", 0.30, 0.0, 1.0);
        c.pop();
        CLIENT = c.build();

        ForgeConfigSpec.Builder s = new ForgeConfigSpec.Builder();
        s.push("gameplay");
        PROGRESSION_MULTIPLIER = s.defineInRange("progressionMultiplier", 1.0, 0.0, 100.0);
        MASTERY_MULTIPLIER = s.defineInRange("masteryMultiplier", 1.0, 0.0, 100.0);
        BEAST_SPAWN_MULTIPLIER = s.defineInRange("beastSpawnMultiplier", 1.0, 0.0, 20.0);
        SPELL_GRIEFING = s.define("spellGriefing", false);
        PVP_ABILITY_DAMAGE = s.defineInRange("pvpAbilityDamage", 1.0, 0.0, 10.0);
        LANDMARK_PROTECTION = s.define("landmarkProtection", true);
        s.pop().push("developer");
        DEVELOPER_MODE = s.define("enabled", true);
        DEV_PERMISSION_LEVEL = s.comment("Minimum operator level. Singleplayer must have cheats enabled.")
                .defineInRange("permissionLevel", 2, 2, 4);
        s.pop().push("coreProgression");
        MANA_REGEN_MULTIPLIER = s.defineInRange("manaRegenMultiplier", 1.0, 0.0, 100.0);
        MEDITATION_REGEN_MULTIPLIER = s.defineInRange("meditationRegenMultiplier", 4.0, 1.0, 50.0);
        MEDITATION_EFFORT = s.defineInRange("meditationEffortPerSecond", 0.5, 0.0, 100.0);
        MANA_USE_EFFORT = s.defineInRange("effortPerManaSpent", 0.025, 0.0, 10.0);
        TRAINING_EFFORT = s.defineInRange("trainingEffort", 3.0, 0.0, 100.0);
        TRAINING_MANA_COST = s.defineInRange("trainingManaCost", 18.0, 1.0, 10_000.0);
        TRAINING_COOLDOWN = s.defineInRange("trainingCooldownTicks", 120, 20, 2400);
        MEDITATION_PURITY = s.defineInRange("meditationPurityPerSecond", 0.04, 0.0, 10.0);
        TRAINING_PURITY = s.defineInRange("trainingPurity", 0.15, 0.0, 10.0);
        BREAKTHROUGH_DURATION = s.defineInRange("breakthroughDurationTicks", 100, 40, 600);
        BREAKTHROUGH_COST = s.defineInRange("breakthroughManaFraction", 0.2, 0.0, 1.0);
        COMBAT_COOLDOWN = s.defineInRange("combatCooldownTicks", 100, 20, 2400);
        s.pop();
        SERVER = s.build();
    }

    private PRITETRAConfig() {}
}
