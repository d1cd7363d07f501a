/*
 * Builds and caches decorative humanoid models for named outfits, one per outfit id and equipment
 * slot, and poses them to match the model passed in. model() looks up or builds the model through
 * create(), which starts from a humanoid mesh inflated by 0.25, empties the hat, and lets head(),
 * chest() or the leg and feet branches add cubes. part(), cape() and shoulders() send every cube
 * through box(), which keeps texture offsets inside the 64x64 sheet. All callers with the same key
 * share one cached model, and each model() call overwrites its pose, visibility and cape swing
 * from the given original model and wearer.
 */
package dev.pritetra.client.equipment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class OutfitModels {
    /**
     * Keyed by the id concatenated with the slot, so each outfit and slot pair is built once and
     * then reused. Because model() rewrites the pose on every call, a returned model reflects only
     * the latest call for its key.
     */
    private static final Map<String, HumanoidModel<LivingEntity>> CACHE =
            new HashMap<>();

    private OutfitModels() {
    }

    // Fall back to texture offset 0 on any axis whose UV footprint would run past the 64x64 texture.
    private static CubeListBuilder box(
            int u,
            int v,
            float x,
            float y,
            float z,
            float w,
            float h,
            float d
    ) {
        // The UV footprint width is 2*(w+d). The high collar at u 40 with w 8.6 and d 4.6 needs
        // 66.4, so u drops to 0. A 9-wide cape at u 40 with d 0.35 needs 58.7 and keeps 40.
        if (u + 2 * (w + d) > 64) {
            u = 0;
        }
        // The footprint height is d+h. The belt at v 48 with d 4.5 and h 1.25 reaches 53.75 and
        // keeps its offset. Only the axis that overflows is reset, so the other offset survives.
        if (v + d + h > 64) {
            v = 0;
        }
        return CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, w, h, d);
    }

    /**
     * Adds one named cube to parent at the zero pose, picking its texture offset from a material
     * code: 0 uses (32,0), 1 uses (0,48), and any other value (callers pass 2) uses (40,40). box()
     * may still reset that offset when the cube is too large for it.
     */
    private static void part(
            PartDefinition parent,
            String name,
            int material,
            float x,
            float y,
            float z,
            float w,
            float h,
            float d
    ) {
        int u = material == 0 ? 32 : material == 1 ? 0 : 40;
        int v = material == 0 ? 0 : material == 1 ? 48 : 40;
        parent.m_171599_(
                name,
                box(u, v, x, y, z, w, h, d),
                PartPose.f_171404_
        );
    }

    /**
     * Hangs a two-segment cape from the body. The upper half sits 2.7 behind and 1 below the body
     * origin with a 0.1 tilt. The tail is its child, pivoting at the upper half's bottom edge
     * (length/2), so the tail's tilt adds to the upper half's. Both halves start at -width/2,
     * which centres them on x.
     */
    private static void cape(PartDefinition body, float width, float length) {
        PartDefinition capePart = body.m_171599_(
                "cape",
                box(40, 40, -width / 2F, 0F, 0F, width, length / 2F, 0.35F),
                PartPose.m_171423_(0F, 1F, 2.7F, 0.1F, 0F, 0F)
        );
        capePart.m_171599_(
                "cape_tail",
                box(40, 40, -width / 2F, 0F, 0F, width, length / 2F, 0.35F),
                PartPose.m_171423_(0F, length / 2F, 0F, 0.05F, 0F, 0F)
        );
        // Three 0.45-wide folds are children of the upper half, so they swing with it. x starts at
        // -width/2+0.4 and steps by (width-1)/3, so a 9-wide cape gets folds at about -4.1, -1.43
        // and 1.23.
        for (int i = 0; i < 3; i++) {
            part(
                    capePart,
                    "fold" + i,
                    2,
                    -width / 2F + 0.4F + i * (width - 1F) / 3F,
                    0F,
                    0.25F,
                    0.45F,
                    length / 2F,
                    0.35F
            );
        }
    }

    /**
     * Decorates both arms with a pauldron of the given height, optional lames and a wrist cuff.
     * Arms are looked up by name, so root must already hold right_arm and left_arm children, as
     * the humanoid mesh from create() does.
     */
    private static void shoulders(PartDefinition root, float height, boolean layered) {
        for (String arm : List.of("right_arm", "left_arm")) {
            boolean right = arm.equals("right_arm");
            PartDefinition armPart = root.m_171597_(arm);
            // The 5-wide pauldron spans -3.45 to 1.55 on the right arm and -1.55 to 3.45 on the
            // left, mirroring each other.
            float x = right ? -3.45F : -1.55F;

            part(armPart, "pauldron", 0, x, -2.45F, -2.45F, 5F, height, 4.9F);
            if (layered) {
                // Lames stack at y 1, 2.25 and 3.5. Each is 1.2 tall, so a lame's bottom edge
                // comes within 0.05 of the next one's top. Each is also 0.3 wider than the
                // pauldron.
                for (int j = 0; j < 3; j++) {
                    part(
                            armPart,
                            "lame" + j,
                            0,
                            x - 0.15F,
                            1F + j * 1.25F,
                            -2.5F,
                            5.3F,
                            1.2F,
                            5F
                    );
                }
            }
            part(armPart, "cuff", 1, right ? -3.2F : -1.2F, 8.5F, -2.2F, 4.4F, 2.3F, 4.4F);
        }
    }

    /**
     * Adds pieces to the mesh's existing body and arms, keeping their default cubes. Every id gets
     * a belt. The switch then adds each outfit's own pieces, and an id it doesn't list gets only
     * the belt. Of these outfits, only seris, relic and war get shoulders.
     */
    private static void chest(PartDefinition root, String id) {
        PartDefinition body = root.m_171597_("body");
        part(body, "belt", 1, -4.25F, 9F, -2.25F, 8.5F, 1.25F, 4.5F);

        switch (id) {
            case "seris" -> {
                shoulders(root, 2.1F, false);
                cape(body, 9F, 21F);
                part(body, "high_collar", 2, -4.3F, -0.55F, -2.3F, 8.6F, 2F, 4.6F);
                part(body, "dark_corset", 1, -3.7F, 3F, -2.5F, 7.4F, 6F, 0.45F);
                // In every side loop, side is -1 or 1. It mirrors each piece as side*offset minus
                // half the piece's width, so side*2.7 is the centre of this 2.4-wide panel. It
                // also keeps child names apart, as coat_panel-1 and coat_panel1.
                for (int side : new int[]{-1, 1}) {
                    part(
                            body,
                            "coat_panel" + side,
                            2,
                            side * 2.7F - 1.2F,
                            10F,
                            -2.45F,
                            2.4F,
                            6F,
                            0.55F
                    );
                    part(
                            body,
                            "silver_border" + side,
                            0,
                            side * 3.65F - 0.15F,
                            1F,
                            -2.65F,
                            0.3F,
                            8F,
                            0.25F
                    );
                }
                part(body, "brooch", 0, -0.65F, 1.2F, -2.75F, 1.3F, 1.5F, 0.4F);
            }
            case "caera" -> {
                for (int side : new int[]{-1, 1}) {
                    // Each strap box is centred on its own origin (y -5.2 to 5.2). The pose at y
                    // 5.5 with z rotation side*0.32 therefore turns it about its middle, and the
                    // opposite tilts cross the two straps into an X.
                    body.m_171599_(
                            "cross_strap" + side,
                            box(0, 48, -0.48F, -5.2F, -2.68F, 0.96F, 10.4F, 0.38F),
                            PartPose.m_171423_(side * 1.55F, 5.5F, 0F, 0F, 0F, side * 0.32F)
                    );
                    part(body, "corset_seam" + side, 0, side * 2.55F - 0.15F, 2.5F, -2.6F, 0.3F, 6F, 0.3F);
                    part(
                            body,
                            "belt_pouch" + side,
                            1,
                            side * 3.3F - 0.65F,
                            10F,
                            -2.65F,
                            1.3F,
                            2F,
                            1.15F
                    );
                }
                part(body, "buckle", 0, -0.55F, 9F, -2.65F, 1.1F, 1.3F, 0.35F);
                // The glove and wrist plate mirror like the pauldrons: the right-arm x offsets sit
                // 2 below the left-arm ones.
                for (String arm : List.of("left_arm", "right_arm")) {
                    boolean right = arm.equals("right_arm");
                    PartDefinition armPart = root.m_171597_(arm);
                    part(
                            armPart,
                            "long_glove",
                            1,
                            right ? -3.18F : -1.18F,
                            4.3F,
                            -2.18F,
                            4.36F,
                            7.9F,
                            4.36F
                    );
                    part(
                            armPart,
                            "wrist_plate",
                            0,
                            right ? -2.9F : -0.9F,
                            8F,
                            -2.65F,
                            3.8F,
                            3F,
                            0.45F
                    );
                }
            }
            case "relic" -> {
                shoulders(root, 3F, true);
                cape(body, 8.5F, 20F);
                // Four rows of ribs sit at y 1, 3.15, 5.3 and 7.45. Each row is split into a left
                // half from -4.2 to 0 and a right half from 0 to 4.2, tilted by -0.055 and 0.055
                // radians about z.
                for (int i = 0; i < 4; i++) {
                    float y = 1F + i * 2.15F;
                    for (int side : new int[]{-1, 1}) {
                        body.m_171599_(
                                "rib" + i + side,
                                box(32, 0, side < 0 ? -4.2F : 0F, y, -2.68F, 4.2F, 1.85F, 0.7F),
                                PartPose.m_171430_(0F, 0F, side * 0.055F)
                        );
                    }
                }
                part(body, "sternum", 0, -0.65F, 0.5F, -3.1F, 1.3F, 8.8F, 0.6F);
                for (int side : new int[]{-1, 1}) {
                    part(
                            body,
                            "waist_plate" + side,
                            0,
                            side * 2.25F - 1.2F,
                            10F,
                            -2.5F,
                            2.4F,
                            3.1F,
                            0.6F
                    );
                    part(
                            body,
                            "back_plate" + side,
                            0,
                            side * 2.15F - 1.75F,
                            1F,
                            2.2F,
                            3.5F,
                            8F,
                            0.8F
                    );
                }
            }
            case "note" -> {
                cape(body, 8F, 18F);
                part(body, "travel_coat", 2, -4.1F, 9F, 2.3F, 8.2F, 6F, 0.45F);
                // The coat back, split front, pockets and lapels all use material codes 2 or 1, so
                // their offsets come from (40,40) or (0,48).
                for (int side : new int[]{-1, 1}) {
                    part(
                            body,
                            "split_front" + side,
                            2,
                            side * 2.5F - 1.35F,
                            9.8F,
                            -2.3F,
                            2.7F,
                            5.5F,
                            0.45F
                    );
                    part(
                            body,
                            "pocket" + side,
                            1,
                            side * 2.7F - 0.65F,
                            5.5F,
                            -2.6F,
                            1.3F,
                            2F,
                            0.55F
                    );
                    part(
                            body,
                            "lapel" + side,
                            2,
                            side * 2.8F - 0.7F,
                            0.8F,
                            -2.5F,
                            1.4F,
                            6F,
                            0.3F
                    );
                }
            }
            case "xyrus" -> {
                for (int side : new int[]{-1, 1}) {
                    // As with the caera straps, each lapel box is centred on x at its origin. It
                    // is then moved to side*2.3 and rotated side*0.2, so the two lapels splay in
                    // opposite directions.
                    body.m_171599_(
                            "lapel" + side,
                            box(40, 40, -0.8F, 0F, -2.65F, 1.6F, 7F, 0.4F),
                            PartPose.m_171423_(side * 2.3F, 0.2F, 0F, 0F, 0F, side * 0.2F)
                    );
                }
                // Four centred buttons run down at y 2, 3.8, 5.6 and 7.4.
                for (int i = 0; i < 4; i++)
                    part(body, "gold_button" + i, 0, -0.2F, 2F + i * 1.8F, -2.55F, 0.4F, 0.4F, 0.3F);
                part(body, "academy_badge", 0, -3.2F, 2F, -2.65F, 1.1F, 1.4F, 0.4F);
            }
            case "alacrya" -> {
                part(body, "scarf", 2, -4.4F, -0.6F, -2.4F, 8.8F, 2.2F, 4.8F);
                // A single strap, centred on its origin and rotated 0.5 about z at y 5.5, runs
                // diagonally across the body.
                body.m_171599_(
                        "shoulder_sash",
                        box(0, 48, -0.65F, -5.5F, -2.55F, 1.3F, 11F, 0.45F),
                        PartPose.m_171423_(0F, 5.5F, 0F, 0F, 0F, 0.5F)
                );
                part(body, "satchel", 1, 2.3F, 9F, 1.9F, 2.6F, 3.3F, 1.4F);
                for (String arm : List.of("left_arm", "right_arm")) {
                    part(
                            root.m_171597_(arm),
                            "bracer",
                            1,
                            arm.equals("left_arm") ? -1.2F : -3.2F,
                            6F,
                            -2.3F,
                            4.4F,
                            4.5F,
                            4.6F
                    );
                }
            }
            case "tessia" -> {
                cape(body, 7.8F, 16F);
                part(body, "elven_collar", 2, -4.25F, -0.5F, -2.25F, 8.5F, 1.6F, 4.5F);
                for (int side : new int[]{-1, 1}) {
                    part(
                            body,
                            "leaf_panel" + side,
                            2,
                            side * 2.25F - 1.7F,
                            9.5F,
                            -2.45F,
                            3.4F,
                            5F,
                            0.5F
                    );
                    part(
                            body,
                            "leaf_tip" + side,
                            2,
                            side * 2.25F - 0.85F,
                            14.5F,
                            -2.43F,
                            1.7F,
                            1.5F,
                            0.45F
                    );
                    part(
                            body,
                            "gold_seam" + side,
                            0,
                            side * 3.35F - 0.12F,
                            1F,
                            -2.6F,
                            0.24F,
                            7F,
                            0.22F
                    );
                }
                part(body, "leaf_brooch", 0, -0.65F, 1.1F, -2.65F, 1.3F, 1.7F, 0.4F);
            }
            case "war" -> {
                shoulders(root, 3.2F, true);
                cape(body, 9F, 19F);
                part(body, "breastplate", 0, -4.15F, 0.4F, -2.55F, 8.3F, 7.3F, 0.75F);
                part(body, "sternum_ridge", 0, -0.45F, 1F, -3F, 0.9F, 6.5F, 0.5F);
                // Three plates sit at y 8.2, 9.5 and 10.8, each 1.1 tall, leaving a 0.2 gap
                // between them.
                for (int i = 0; i < 3; i++) {
                    part(
                            body,
                            "lower_lame" + i,
                            0,
                            -4.15F,
                            8.2F + i * 1.3F,
                            -2.65F,
                            8.3F,
                            1.1F,
                            0.55F
                    );
                }
            }
        }
    }

    /**
     * Replaces the mesh's head with an empty part, dropping the default head cube so only the
     * additions below render. By id: note_mask gets only the mask, note gets the mask plus a hood,
     * and alacrya gets only the hood. relic and war get a helmet, and every other id gets a
     * circlet, with a gem added for seris and tessia.
     */
    private static void head(PartDefinition root, String id) {
        PartDefinition headPart = root.m_171599_(
                "head",
                CubeListBuilder.m_171558_(),
                PartPose.f_171404_
        );
        if (id.equals("note") || id.equals("note_mask")) {
            headPart.m_171599_(
                    "note_mask",
                    box(0, 32, -3.95F, -7.65F, -4.35F, 7.9F, 6.9F, 0.5F),
                    PartPose.f_171404_
            );
            if (id.equals("note_mask")) {
                // Returning here keeps the mask-only id out of the later branches.
                return;
            }
        }
        if (id.equals("note") || id.equals("alacrya")) {
            part(headPart, "hood_back", 2, -4.2F, -8.25F, 3.7F, 8.4F, 8.5F, 0.65F);
            for (int side : new int[]{-1, 1}) {
                part(
                        headPart,
                        "hood_side" + side,
                        2,
                        side < 0 ? -4.45F : 3.8F,
                        -8.25F,
                        -3.6F,
                        0.65F,
                        8.5F,
                        7.4F
                );
            }
            part(headPart, "hood_top", 2, -4.4F, -8.6F, -3.8F, 8.8F, 0.65F, 7.8F);
            // The early return keeps hooded ids from also getting a circlet.
            return;
        }
        if (id.equals("relic") || id.equals("war")) {
            part(headPart, "helmet_back", 0, -4.3F, -8.2F, 3.75F, 8.6F, 7.2F, 0.6F);
            part(headPart, "helmet_top", 0, -4.3F, -8.6F, -4F, 8.6F, 0.6F, 8.1F);
            for (int side : new int[]{-1, 1}) {
                part(
                        headPart,
                        "temple" + side,
                        0,
                        side < 0 ? -4.4F : 3.85F,
                        -7.8F,
                        -3.7F,
                        0.55F,
                        3.1F,
                        7.5F
                );
                part(
                        headPart,
                        "cheek" + side,
                        0,
                        side < 0 ? -4.35F : 3.15F,
                        -4.7F,
                        -4.3F,
                        1.2F,
                        3.8F,
                        0.55F
                );
            }
            part(headPart, "forehead", 0, -4.2F, -7.6F, -4.3F, 8.4F, 0.9F, 0.6F);
            if (id.equals("relic")) {
                // Three ridges run front to back at z -3, -1 and 1, each 1.8 deep, rising slightly
                // through y -9, -9.12 and -9.24.
                for (int i = 0; i < 3; i++)
                    part(headPart, "crown_ridge" + i, 0, -0.45F, -9F - i * 0.12F, -3 + i * 2, 0.9F, 1.2F, 1.8F);
            }
            return;
        }
        part(headPart, "circlet", 0, -4.05F, -7.25F, -4.25F, 8.1F, 0.45F, 0.35F);
        if (id.equals("seris") || id.equals("tessia"))
            part(headPart, "circlet_gem", 0, -0.55F, -7.8F, -4.4F, 1.1F, 1.3F, 0.45F);
    }

    /**
     * Starts from a humanoid mesh inflated by 0.25 with no y offset and replaces its hat with an
     * empty part so no overlay cube renders. It then adds slot-specific parts and bakes the result
     * with a 64x64 texture size, the same bound box() enforces. Any slot other than these four
     * gets the plain inflated mesh with an empty hat.
     */
    private static HumanoidModel<LivingEntity> create(String id, EquipmentSlot slot) {
        MeshDefinition mesh = HumanoidModel.m_170681_(
                new CubeDeformation(0.25F),
                0F
        );
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        if (slot == EquipmentSlot.HEAD) head(root, id);
        if (slot == EquipmentSlot.CHEST) chest(root, id);
        if (slot == EquipmentSlot.LEGS) {
            // For leggings, the body is replaced by a 2.5-tall band starting at y 9.5, so a
            // waistband shows instead of a torso cube. The leg cubes stay as the mesh made them.
            root.m_171599_(
                    "body",
                    box(16, 16, -4.15F, 9.5F, -2.15F, 8.3F, 2.5F, 4.3F),
                    PartPose.f_171404_
            );
            for (String leg : List.of("right_leg", "left_leg")) {
                PartDefinition legPart = root.m_171597_(leg);
                part(legPart, "knee_guard", 0, -1.65F, 5.3F, -2.4F, 3.3F, 2.2F, 0.45F);
                if (id.equals("war") || id.equals("relic")) {
                    // Only war and relic get thigh lames, at y 0.6, 2.0 and 3.4.
                    for (int i = 0; i < 3; i++)
                        part(legPart, "thigh_lame" + i, 0, -1.95F, 0.6F + i * 1.4F, -2.4F, 3.9F, 1.25F, 0.4F);
                }
            }
        }
        if (slot == EquipmentSlot.FEET) {
            for (String leg : List.of("right_leg", "left_leg")) {
                // For boots, each leg is re-added with a single box from y 7 to 12 below its
                // pivot. The pose puts the pivots at x 1.9 for the left leg and -1.9 for the
                // right, at y 12.
                PartDefinition legPart = root.m_171599_(
                        leg,
                        box(0, 16, -2.1F, 7F, -2.15F, 4.2F, 5F, 4.3F),
                        PartPose.m_171419_(leg.equals("left_leg") ? 1.9F : -1.9F, 12F, 0F)
                );
                part(legPart, "toe", 1, -2.15F, 10.2F, -2.9F, 4.3F, 1.8F, 1.2F);
                part(legPart, "boot_cuff", 0, -2.2F, 7F, -2.25F, 4.4F, 0.7F, 4.5F);
            }
        }
        return new HumanoidModel<>(
                LayerDefinition.m_171565_(mesh, 64, 64).m_171564_()
        );
    }

    /**
     * Returns the cached model for id and slot after syncing it to original. The model is fetched,
     * then given original's state and limb poses, then hidden, and finally the slot's parts are
     * shown. wearer is read only for the cape swing.
     */
    public static HumanoidModel<?> model(
            String id,
            HumanoidModel<?> original,
            EquipmentSlot slot,
            LivingEntity wearer
    ) {
        HumanoidModel<LivingEntity> model = CACHE.computeIfAbsent(
                id + slot,
                key -> create(id, slot)
        );

        // These six fields are copied directly from original so its current state carries over
        // before the limb poses are copied below.
        model.f_102608_ = original.f_102608_;
        model.f_102609_ = original.f_102609_;
        model.f_102610_ = original.f_102610_;
        model.f_102817_ = original.f_102817_;
        model.f_102815_ = original.f_102815_;
        model.f_102816_ = original.f_102816_;

        // Going by the slot switch below, these six parts are the head, the body, the two arms and
        // the two legs. Each takes its pose from original's matching part.
        model.f_102808_.m_104315_(original.f_102808_);
        model.f_102810_.m_104315_(original.f_102810_);
        model.f_102812_.m_104315_(original.f_102812_);
        model.f_102811_.m_104315_(original.f_102811_);
        model.f_102814_.m_104315_(original.f_102814_);
        model.f_102813_.m_104315_(original.f_102813_);
        // Hides every part first so the switch below shows only what the slot covers. The hat is
        // never shown again.
        model.m_8009_(false);

        switch (slot) {
            case HEAD -> model.f_102808_.f_104207_ = true;
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                // Only outfits built with cape() have this child: seris, relic, note, tessia and
                // war. Other outfits skip the swing.
                if (model.f_102810_.m_233562_("cape")) {
                    ModelPart cape = model.f_102810_.m_171324_("cape");
                    // The swing is a speed value read from the wearer, times 1.2, capped at 0.24.
                    // A speed of 0.1 adds 0.12, and a speed of 0.3 is capped at 0.24.
                    float motion = (float) Math.min(
                            0.24,
                            wearer.m_20184_().m_165924_() * 1.2
                    );
                    // Overwrites the 0.1 tilt set in cape() and adds a small sine sway driven by
                    // the wearer's f_19797_ value. With no motion and the sine at 0, the cape sits
                    // at 0.1.
                    cape.f_104203_ = 0.1F + motion
                            + (float) Math.sin(wearer.f_19797_ * 0.12) * 0.015F;
                    // The tail's tilt is relative to the upper half. It takes 55% of the motion
                    // and lags the sway by 0.5 radians, so the lower half trails the upper one.
                    cape.m_171324_("cape_tail").f_104203_ = 0.04F + motion * 0.55F
                            + (float) Math.sin(wearer.f_19797_ * 0.12 - 0.5) * 0.02F;
                }
            }
            case LEGS -> {
                // The body is shown for leggings because create() put the waistband there.
                model.f_102810_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102814_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
            }
        }
        return model;
    }
}
