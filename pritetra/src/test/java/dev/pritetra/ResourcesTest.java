/*
 * Loads the game through Game and passes each kind of shipped asset or data file to the mod code
 * that uses it. That covers translations for items, entity types and key mappings, the vault
 * layout's structure templates and worldgen files, and every spell mesh at each VFX quality.
 * Failures name the missing key, directory or template.
 */
package dev.pritetra;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.pritetra.client.PRITETRAKeyMappings;
import dev.pritetra.client.vfx.VfxQuality;
import dev.pritetra.client.vfx.model.SpellMeshes;
import dev.pritetra.config.PRITETRAConfig;
import dev.pritetra.config.StageSixData;
import dev.pritetra.magic.vfx.SpellVisualProfile;
import dev.pritetra.structure.vault.VaultLayout;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Each shipped resource through the code that reads it. */
class ResourcesTest {
    @Test
    void enUsNamesEveryRegisteredThingAndKey() { // assets/pritetra/lang/en_us.json through Component translation
        Game.login(); // the game loads the mod, which registers its items and entity types
        List<String> missing = new ArrayList<>();
        // A translation with no entry gives back its key, so a display name equal to the item's
        // m_5524_ string marks a missing entry. Entity types, key mappings and the category below
        // are checked the same way.
        ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals("pritetra")).forEach(id -> {
            var item = ForgeRegistries.ITEMS.getValue(id);
            if (new ItemStack(item).m_41786_().getString().equals(item.m_5524_())) missing.add(item.m_5524_());
        });
        ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(id -> id.m_135827_().equals("pritetra"))
                .map(id -> ForgeRegistries.ENTITY_TYPES.getValue(id).m_20675_()).forEach(key -> { if (Component.m_237115_(key).getString().equals(key)) missing.add(key); });
        // Only these ten key mappings and the category are checked; a mapping added to
        // PRITETRAKeyMappings is covered only once it is listed here.
        Stream.of(PRITETRAKeyMappings.MENU, PRITETRAKeyMappings.MEDITATE, PRITETRAKeyMappings.DEV, PRITETRAKeyMappings.NEXT, PRITETRAKeyMappings.PREVIOUS,
                PRITETRAKeyMappings.CAST, PRITETRAKeyMappings.HEAVY, PRITETRAKeyMappings.BARRAGE, PRITETRAKeyMappings.KNOCKBACK, PRITETRAKeyMappings.REINFORCE)
                .map(KeyMapping::m_90860_).forEach(key -> { if (Component.m_237115_(key).getString().equals(key)) missing.add(key); });
        if (Component.m_237115_(PRITETRAKeyMappings.CATEGORY).getString().equals(PRITETRAKeyMappings.CATEGORY)) missing.add(PRITETRAKeyMappings.CATEGORY);
        // Collecting first and comparing with List.of() reports every missing key in one failure
        // instead of stopping at the first.
        assertEquals(List.of(), missing);
    }

    @Test
    void vaultLayoutPiecesAllHaveTheirTemplates() { // data/pritetra/vault/layout.json + structures/obsidian_vault/*.nbt; the vault's worldgen files
        var templates = Game.server().m_129783_().m_215082_();
        // The layout must have exactly 6 pieces. Each piece must resolve through
        // VaultLayout.template to a loaded template and pass the positive-value check, failing
        // with the template's name.
        assertEquals(6, VaultLayout.pieces().size());
        for (String dir : List.of("worldgen/structure", "worldgen/structure_set", "tags/worldgen/structure")) assertNotNull(getClass().getResource("/data/pritetra/" + dir + "/obsidian_vault.json"), dir);
        for (VaultLayout.Piece piece : VaultLayout.pieces()) {
            StructureTemplate template = templates.m_230407_(VaultLayout.template(piece.template())).orElseThrow(() -> new AssertionError("no template " + piece.template()));
            assertTrue(template.m_163801_().m_123341_() > 0, piece.template());
        }
    }

    @Test
    void everySpellMeshTheRenderersAskForLoadsAtEachDetail() { // assets/pritetra/models/spells/*.mesh.json (SpellMeshes)
        // The fixed names are meshes the renderers ask for directly; the rest come from each
        // SpellVisualProfile whose model is not empty.
        List<String> names = new ArrayList<>(List.of("s6_construct_blade", "s6_construct_shield", "s6_construct_disk", "s6_construct_orb",
                "pressure_jet", "stone_shot", "iron_projectile", "ice_projectile", "equipment_disguise", "equipment_soul_panels",
                "equipment_horns_0", "equipment_horns_1", "equipment_horns_2", "equipment_horns_3"));
        SpellVisualProfile.ids().forEach(id -> SpellVisualProfile.find(id).map(SpellVisualProfile::model).filter(m -> !m.isEmpty()).ifPresent(names::add));
        try {
            // Every name is rendered at LOW, MEDIUM and HIGH. The finally block sets the quality
            // back to HIGH even when a render throws, so later tests do not inherit LOW or MEDIUM.
            for (VfxQuality quality : List.of(VfxQuality.LOW, VfxQuality.MEDIUM, VfxQuality.HIGH)) {
                PRITETRAConfig.VFX_QUALITY.set(quality);
                for (String name : names) SpellMeshes.render(new PoseStack(), new MultiBufferSource.BufferSource(), name, 0F, 1F);
            }
        } finally {
            PRITETRAConfig.VFX_QUALITY.set(VfxQuality.HIGH);
        }
    }
}
