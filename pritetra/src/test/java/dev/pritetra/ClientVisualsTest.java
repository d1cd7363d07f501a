/*
 * Checks what the client renders. Every test logs in a created character and acts through console
 * lines. Evidence takes three forms: HUD or screen text; the count of buffers asked for per render
 * type, which Game.drawn reads for the last line's frames; and reflective reads of private state
 * such as the animation data and the mesh and outfit caches. Game clears the counts at each line,
 * so each drawn assertion sees only the frames of the line just before it.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import dev.pritetra.client.animation.PlayerAnimations;
import dev.pritetra.client.equipment.OutfitModels;
import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.entity.AnimationTestDummy;
import dev.pritetra.mana.affinity.Element;
import dev.pritetra.player.classpath.ClassPath;
import dev.pritetra.player.race.Race;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/**
 * What the client draws: a frame runs (each game tick renders one) and the mod's
 * renderer, layer or overlay is reached: drawn HUD text, or the buffers it asks for (Game.drawn).
 */
class ClientVisualsTest {
    @Test
    void hudShowsManaCoreTechniqueAndThePlayerPanel() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // Mana is set to 40 of this character's maximum of 125, and the HUD prints both numbers.
        Game.command("pritetra mana set 40");
        String hud = Game.hud();
        assertTrue(hud.contains("40/125"), hud);        // ManaHud
        assertTrue(hud.contains("[1] No technique"), hud);
        assertTrue(hud.contains("20 / 20"), hud);       // PlayerHud
    }

    @Test
    void aoeDebugDrawsTheSelectedTechniquesShape() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // The core stage and unlock_tier let equip:fireball slot the technique.
        Game.command("pritetra core red_dark");
        Game.command("pritetra dev unlock_tier");
        Game.command("pritetra dev equip:fireball");
        Game.line("tick 10");
        // Before aoe_spell nothing asks for the lines type, so a later nonzero count comes from
        // the debug renderer.
        assertEquals(0, Game.drawn("lines"));
        Game.command("pritetra runes aoe_spell");
        Game.line("tick 10"); // the server sends the debug packet every 10 ticks
        assertTrue(Game.drawn("lines") > 0, "AoEDebugRenderer draws its boxes");
    }

    @Test
    void aCastWorldEffectIsDrawn() { // every shipped spell mesh is an empty placeholder, so the sprites are what shows
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("pritetra core red_light");
        Game.command("pritetra dev unlock_tier");
        Game.command("pritetra dev equip:flame_wall");
        // Casts the equipped flame_wall; ten ticks let the effect packet arrive and its sprites
        // draw.
        Game.line("key key.pritetra.cast_selected");
        Game.line("tick 10");
        assertTrue(Game.drawn("pritetra:textures/vfx/r3/fire_impact_") > 0, "WorldEffectPacket -> WorldEffects -> ImpactEffectSystem");
    }

    @Test
    void meditationPlaysThePoseOnThePlayersAnimationLayer() throws ReflectiveOperationException {
        Game.login(Race.HUMAN, ClassPath.AUGMENTER, Element.FIRE);
        Game.line("key key.pritetra.meditate");
        AbstractClientPlayer local = Game.mc().f_91074_;
        // The animation library keeps a layer per player, looked up here by the id
        // pritetra:meditation_layer.
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(local).get(new ResourceLocation("pritetra", "meditation_layer"));
        // KeyframeAnimationPlayer keeps its animation in a private field named data; reading it by
        // reflection lets the test compare it with the registered MEDITATION animation.
        Field data = KeyframeAnimationPlayer.class.getDeclaredField("data");
        data.setAccessible(true);
        assertSame(PlayerAnimationRegistry.getAnimation(PlayerAnimations.MEDITATION), data.get(layer.getAnimation()), "meditation_test plays");
        Game.line("tick 10");
        // Pressing the meditate key a second time stops the pose.
        Game.line("key key.pritetra.meditate");
        assertNull(layer.getAnimation(), "stopping clears the layer");
    }

    @Test
    void entityRenderersDrawBoltsTrainingObjectsAndAnimateTheGeckoDummy() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // Spawns one of each mod entity within a few blocks of the player at 0 65 0, so a single
        // frame draws them all.
        Game.command("summon pritetra:fire_projectile 0.5 66 4");
        Game.command("summon pritetra:training_dummy 2.5 65 3");
        Game.command("summon pritetra:mana_target -1.5 65 3");
        Game.command("summon pritetra:animation_test_dummy 0.5 65 5");
        Game.line("tick 1");
        // The bolt's trail is counted under the pritetra_glow render type.
        assertTrue(Game.drawn("pritetra_glow") > 0, "MagicBoltRenderer's trail");
        assertTrue(Game.drawn("textures/entity/training_dummy.png") > 0 && Game.drawn("textures/entity/mana_target.png") > 0, "TrainingObjectRenderer");
        // Finds the dummy in a box around the spawn; get(0) expects the one summoned above to be
        // there.
        AnimationTestDummy dummy = Game.player().m_284548_().m_6443_(AnimationTestDummy.class, new AABB(-8, 60, -8, 8, 70, 8), d -> true).get(0);
        // An idle controller with a current animation shows that the renderer ran the dummy's
        // Gecko animation.
        assertNotNull(dummy.getAnimatableInstanceCache().getManagerForId(dummy.m_19879_()).getAnimationControllers().get("idle").getCurrentRawAnimation(), "AnimationTestDummyRenderer runs the idle controller");
    }

    @Test
    void reinforcementCoatsThePlayerModelAndTheEmptyFirstPersonArm() {
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.command("give @s minecraft:iron_sword"); // a held item: no first-person arm
        // Before reinforcement nothing asks for pritetra_glow, which gives a zero baseline.
        assertEquals(0, Game.drawn("pritetra_glow"));
        Game.line("key key.pritetra.reinforce");
        // Keeps the model-only count to compare with the frame that also draws the arm.
        int model = Game.drawn("pritetra_glow");
        assertTrue(model > 0, "ManaCoatingLayer on the player model");
        // With the main hand emptied, the next frame also coats the first-person arm, so the count
        // must exceed the model-only one.
        Game.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Game.line("tick 1");
        assertTrue(Game.drawn("pritetra_glow") > model, "FirstPersonCoating on the empty arm");
    }

    @Test
    void theDisguiseArtifactDrawsItsSkinOverlay() { // the horn and panel meshes are empty placeholders
        Game.login(Race.ALACRYAN, ClassPath.ALACRYAN, Element.FIRE);
        Game.command("give @s pritetra:disguise_artifact");
        Game.line("tick 1");
        // Nothing draws the disguise texture before the artifact is used.
        assertEquals(0, Game.drawn("haedrig_disguise.png"));
        Game.line("use");
        Game.line("tick 1");
        assertTrue(Game.drawn("pritetra:textures/equipment/haedrig_disguise.png") > 0, "EquipmentVisualPacket -> EquipmentVisuals -> DisguiseLayer");
    }

    @Test
    void aHeldArtifactAndAWornOutfitReachTheirModels() throws ReflectiveOperationException { // what each renderer loads or builds
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        // Takes the private CACHE maps of SpellMeshes and OutfitModels, then clears both, so any
        // key found afterwards comes from this test's frame.
        Map<?, ?> meshes = cache(SpellMeshes.class), outfits = cache(OutfitModels.class);
        SpellMeshes.clear();
        outfits.clear();
        Game.command("give @s pritetra:war_chestplate");
        Game.line("use"); // put on
        Game.command("give @s pritetra:reflective_mirror");
        Game.line("tick 1");
        // A mesh key starting with equipment_reflective_mirror_ shows the held artifact reached
        // its mesh.
        assertTrue(meshes.keySet().stream().anyMatch(k -> k.toString().startsWith("equipment_reflective_mirror_")), "builtin/entity item model -> ArtifactItem's custom renderer -> EquipmentItemRenderer");
        // The key warCHEST shows the worn chestplate reached its outfit model.
        assertTrue(outfits.containsKey("warCHEST"), "armour layer -> OutfitItem's armor model -> OutfitModels");
    }

    /**
     * Reads the static field CACHE of the given class by reflection, with a null receiver because
     * it is static, and casts it to a Map; a missing field throws.
     */
    private static Map<?, ?> cache(Class<?> owner) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField("CACHE");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(null);
    }

    @Test
    void elvesSeeThroughTheDarkVisionShader() {
        Game.login(Race.ELF, ClassPath.CONJURER, Element.WATER);
        // An elf gets the darkvision post shader at login; its name must match the JSON path.
        assertEquals("pritetra:shaders/post/elf_darkvision.json", Game.mc().f_91063_.m_109149_().m_110022_());
        // Switching the race to human removes the shader after one tick.
        Game.command("pritetra race human");
        Game.line("tick 1");
        assertNull(Game.mc().f_91063_.m_109149_());
    }

    @Test
    void avatarLayerDrawsTheCosmeticsOnThePlayerRenderers() { // ClientModEvents.layers adds AvatarLayer
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        Game.line("tick 1");
        // The default cosmetics draw the avatar_white texture on the player.
        assertTrue(Game.drawn("pritetra:textures/entity/avatar_white.png") > 0);
    }

    @Test
    void avatarRenderEventsHideTheHatWhileACosmeticPlayerRenders() { // AvatarRenderEvents on the client Forge bus
        Game.login(Race.HUMAN, ClassPath.CONJURER, Element.FIRE);
        List<ModelPart> hat = new ArrayList<>();
        List<Boolean> shown = new ArrayList<>();
        // Records the hat part and whether it shows at the moment each Pre event reaches this
        // listener.
        Consumer<RenderPlayerEvent.Pre> after = e -> {
            hat.add(e.getRenderer().m_7200_().f_102809_);
            shown.add(hat.get(hat.size() - 1).f_104207_);
        };
        // At LOWEST priority this listener runs after the other Pre handlers, so it sees the hat
        // as they leave it for the render.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, RenderPlayerEvent.Pre.class, after);
        try {
            Game.line("tick 1");
        } finally {
            // Unregistering in finally keeps the listener from outliving the test, even when the
            // tick fails.
            MinecraftForge.EVENT_BUS.unregister(after);
        }
        // Exactly one player render ran in the frame, with the hat hidden; afterwards the same
        // part must show again.
        assertEquals(List.of(false), shown, "hidden during the render");
        assertTrue(hat.get(0).f_104207_, "restored after it");
    }
}
