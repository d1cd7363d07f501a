/*
 * Loads spell meshes from JSON resources chosen by spell name and level of detail, caches the
 * parsed parts, and draws them each frame into the supplied buffers. render picks a detail level
 * from the quality setting and the squared length of the pose translation. It charges the face
 * count against MeshBudget and falls back to the low mesh when the budget refuses. Each vertex is
 * moved by deform according to its part's motion and the effect age, then written with shaded
 * color, clamped alpha and, for textured parts, scrolled UVs. clear empties the cache so the next
 * render reloads from resources.
 */
package dev.pritetra.client.vfx.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.pritetra.client.vfx.MeshBudget;
import dev.pritetra.client.vfx.VfxQuality;
import dev.pritetra.client.vfx.VfxRenderTypes;
import dev.pritetra.config.PRITETRAConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Loads the exported spell meshes per level of detail and renders them with per-motion deformation. */
public final class SpellMeshes {
    /**
     * One mesh part has a packed RGB color, a base alpha and a motion name that selects the deform
     * case. Its material is optional and empty means untextured. The pivot is used only by the jaw
     * motion, and bone is mostly a phase offset. Each triangle is a flat float array: nine
     * coordinates, a light factor at index 9, and for textured parts six UV values at indices 10
     * to 15.
     */
    private record Part(int color, float alpha, String motion, String material, Vec3 pivot, int bone,
                        float[][] triangles) {}

    /**
     * Keyed by spell name and lod joined with an underscore; entries stay until clear is called.
     */
    private static final Map<String, List<Part>> CACHE = new HashMap<>();

    private static List<Part> load(String name, String lod) {
        // computeIfAbsent records nothing when the loader throws, so a missing or malformed mesh
        // fails again on every render instead of being cached.
        return CACHE.computeIfAbsent(name + "_" + lod, key -> {
            try (InputStream r = Minecraft.m_91087_().m_91098_()
                    .m_215595_(new ResourceLocation("pritetra", "models/spells/" + key + ".mesh.json"));
                 InputStreamReader reader = new InputStreamReader(r, StandardCharsets.UTF_8)) {
                // Every part needs color, alpha, motion, a three-element pivot, bone and
                // triangles; a missing field or wrong type throws and is wrapped below.
                JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
                ArrayList<Part> parts = new ArrayList<>();
                for (JsonElement raw : data.getAsJsonArray("parts")) {
                    JsonObject part = raw.getAsJsonObject();
                    JsonArray pivot = part.getAsJsonArray("pivot");
                    JsonArray triangles = part.getAsJsonArray("triangles");
                    float[][] faces = new float[triangles.size()][];
                    for (int i = 0; i < faces.length; i++) {
                        JsonArray f = triangles.get(i).getAsJsonArray();
                        faces[i] = new float[f.size()];
                        for (int j = 0; j < f.size(); j++) faces[i][j] = f.get(j).getAsFloat();
                    }
                    // An absent material becomes the empty string, which render treats as
                    // untextured.
                    parts.add(new Part(part.get("color").getAsInt(), part.get("alpha").getAsFloat(),
                            part.get("motion").getAsString(),
                            part.has("material") ? part.get("material").getAsString() : "",
                            new Vec3(pivot.get(0).getAsDouble(),
                            pivot.get(1).getAsDouble(), pivot.get(2).getAsDouble()),
                            part.get("bone").getAsInt(), faces));
                }
                // The cached list is immutable, so callers of load cannot change shared mesh data.
                return List.copyOf(parts);
            } catch (Exception ex) {
                // Every failure, I/O or JSON, surfaces as IllegalStateException carrying the cache
                // key and the original cause.
                throw new IllegalStateException("Missing original spell model: " + key, ex);
            }
        });
    }

    /**
     * Without this call, meshes loaded earlier keep being served after resources change.
     */
    public static void clear() { CACHE.clear(); }

    public static void render(PoseStack pose, MultiBufferSource buffers, String name, float age,
                              float alpha) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // m30, m31 and m32 are the matrix translation, so d is its squared length; 4096 and 1024
        // are 64 and 32 squared. Example: translation (20, 0, 30) gives d = 1300, so even HIGH
        // quality draws the medium mesh.
        double d = matrix.m30() * matrix.m30() + matrix.m31() * matrix.m31()
                + matrix.m32() * matrix.m32();
        VfxQuality quality = PRITETRAConfig.VFX_QUALITY.get();
        // LOW quality always uses low and MEDIUM never goes above medium; distance can only lower
        // the detail, never raise it.
        String lod = quality == VfxQuality.LOW || d > 4096.0 ? "low"
                : quality == VfxQuality.MEDIUM || d > 1024.0 ? "medium" : "high";
        List<Part> parts = load(name, lod);
        // Total faces of the chosen mesh; when MeshBudget.take refuses them, the low mesh is drawn
        // instead without charging the budget again.
        int faces = parts.stream().mapToInt(piece -> piece.triangles.length).sum();
        if (!MeshBudget.take(faces)) parts = load(name, "low");
        for (Part part : parts) {
            boolean textured = !part.material.isEmpty();
            // Textured parts use the material texture selected for the current age. Others are
            // opaque only when the combined alpha reaches 0.95; for example, part alpha 0.8 with
            // effect alpha 1 goes to GLOW.
            VertexConsumer vertex = buffers.m_6299_(textured
                    ? VfxRenderTypes.textured(SpellMaterials.select(part.material, age))
                    : part.alpha * alpha >= 0.95F ? VfxRenderTypes.MATERIAL : VfxRenderTypes.GLOW);
            for (float[] tri : part.triangles) {
                // The light factor at index 9 shades the color once per triangle, so all three
                // vertices share it.
                int c = shade(part.color, tri[9]);
                // j takes 0, 3 and 6 for the three vertices; j / 3 * 2 turns these into UV offsets
                // 0, 2 and 4, reading indices 10 to 15.
                for (int j = 0; j < 9; j += 3) {
                    Vec3 at = deform(name, part, new Vec3(tri[j], tri[j + 1], tri[j + 2]), age);
                    // Alpha is the product of part and effect alpha, clamped to 0..1 and scaled to
                    // 0..255; for example, 0.8 × 1.5 = 1.2 clamps to 255.
                    VertexConsumer out = vertex.m_252986_(pose.m_85850_().m_252922_(), (float) at.f_82479_,
                                    (float) at.f_82480_, (float) at.f_82481_)
                            .m_6122_(c >> 16 & 255, c >> 8 & 255, c & 255,
                                    (int) (255 * Math.max(0, Math.min(1, part.alpha * alpha))));
                    if (textured) {
                        // Water and flame materials scroll their texture over time.
                        float scroll = part.material.equals("water") ? age * 0.008F
                                : part.material.equals("flame") ? -age * 0.03F : 0.0F;
                        // Only the second UV coordinate receives the scroll.
                        out.m_7421_(tri[10 + j / 3 * 2], tri[11 + j / 3 * 2] + scroll);
                    }
                    out.m_5752_();
                }
            }
        }
    }

    /**
     * Scales each 8-bit RGB channel by light, truncates it and repacks; bits above the low 24 are
     * not carried over. Example: 0xFF8040 at light 0.5 gives channels 127, 64 and 32.
     */
    private static int shade(int c, float light) {
        return ((int) ((c >> 16 & 255) * light) << 16)
                | ((int) ((c >> 8 & 255) * light) << 8) | (int) ((c & 255) * light);
    }

    /**
     * Returns the vertex moved for the part's motion at age t; unknown motions return it
     * unchanged. name only matters for eruption, serpent and jaw. Most cases also use bone as a
     * phase, so parts of one mesh move out of step.
     */
    private static Vec3 deform(String name, Part part, Vec3 v, float t) {
        switch (part.motion) {
            case "organic" -> {
                return v.m_82520_(Math.sin(t * .11 + v.f_82481_ * 3 + part.bone) * .055,
                        Math.cos(t * .08 + v.f_82481_ * 4) * .03, 0);
            }
            case "resonance" -> {
                return v.m_82542_(1 + .09 * Math.sin(t * .65 + part.bone),
                        1 + .1 * Math.cos(t * .6 + part.bone),
                        1 + .09 * Math.sin(t * .65 + part.bone));
            }
            case "attract" -> {
                return v.m_82524_(t * .07f)
                        .m_82542_(.8 + .2 * Math.cos(t * .07), 1, .8 + .2 * Math.cos(t * .07));
            }
            case "spray" -> {
                // f wraps back to 0, so the spray restarts. Example: t = 10 and bone 2 give f =
                // 0.76, a y offset of 0.608 and a z offset of −0.347.
                double f = (t * .05 + part.bone * .13) % 1;
                return v.m_82520_(Math.sin(part.bone * 2.1) * f * .35, f * .8, -f * f * .6);
            }
            case "stormfall" -> {
                // Drops up to 1.2 and then wraps: t = 10 with bone 0 drops 0.9, and t = 20 gives
                // 1.8 % 1.2 = 0.6.
                return v.m_82520_(0, -(t * .09 + part.bone * .31) % 1.2, 0);
            }
            case "electric" -> {
                return v.m_82520_(Math.sin(t * 2 + part.bone + v.f_82481_ * 15) * .018,
                        Math.cos(t * 1.7 + part.bone) * .018, 0);
            }
            case "press" -> {
                // Sinks 0.06 per tick over 24-tick cycles, but never more than 65% of the vertex
                // height.
                return v.m_82520_(0, -Math.min(v.f_82480_ * .65, Math.max(0, t % 24) * .06), 0);
            }
            case "lift" -> {
                // Spins with age while rising to at most 1.2, reached near t = 34.3, plus a bob of
                // 0.2.
                return v.m_82524_(t * .018f).m_82520_(0, Math.sin(t * .09 + part.bone) * .2
                        + Math.min(1.2, t * .035), 0);
            }
            case "pressure" -> {
                return v.m_82520_(Math.sin(t * .9 + v.f_82481_ * 3 + part.bone) * .04,
                        Math.cos(t * .75 + v.f_82479_ * 4) * .035, Math.sin(t * .5 + part.bone) * .06);
            }
            case "repulse" -> {
                // Widens x and z by up to 50%, reached at t = 25, while height stays unchanged.
                return v.m_82542_(1 + Math.min(.5, t * .02), 1, 1 + Math.min(.5, t * .02));
            }
            case "vortex" -> {
                return v.m_82524_(t * .07f + part.bone * .13f).m_82520_(Math.sin(t * .06) * v.f_82480_ * .024, 0, 0);
            }
            case "eruption" -> {
                // Height grows from 10% at t = 0 to full at t = 7.2; names containing earth_prison
                // also narrow by up to 18% by t = 15.
                return v.m_82542_(name.contains("earth_prison") ? (1 - .18 * Math.min(1, t / 15)) : 1,
                        Math.min(1, .1 + t / 8),
                        name.contains("earth_prison") ? (1 - .18 * Math.min(1, t / 15)) : 1);
            }
            case "debris" -> {
                // Drifts outward along a bone-chosen direction for the first 12 ticks of age, then
                // holds there while still bobbing.
                double travel = Math.min(12, t);
                return v.m_82520_(Math.sin(part.bone * 3.1) * .03 * travel,
                        .08 * Math.sin(t * .14 + part.bone), Math.cos(part.bone * 3.1) * .03 * travel);
            }
            case "orbit" -> {
                return v.m_82524_(t * .025f + part.bone * .02f);
            }
            case "compress" -> {
                return v.m_82490_(.86 + .14 * Math.sin(t * .21));
            }
            case "healing" -> {
                return v.m_82520_(Math.sin(t * .14 + part.bone) * .028, Math.sin(t * .1 + v.f_82480_ * 2) * .04,
                        Math.cos(t * .13 + part.bone) * .028);
            }
            case "quiet" -> {
                return v.m_82490_(1 + .006 * Math.sin(t * .2 + part.bone));
            }
            case "assemble" -> {
                // Pieces start pushed out by the signs of x and y and slide in. For example, t = 6
                // gives remaining 0.5 and an x offset of ±0.3. From t = 12 they rest, and vertices
                // with a zero coordinate never move along that axis.
                double remaining = 1 - Math.min(1, t / 12);
                return v.m_82520_(Math.signum(v.f_82479_) * remaining * .6, Math.signum(v.f_82480_) * remaining * .7,
                        remaining * (part.bone % 3) * .22);
            }
            case "serpent", "jaw" -> {
                // bend is 0 for z ≥ 0 and reaches 1 at z = −1.7, so sway grows toward negative z;
                // names containing water sway slower and wider.
                double bend = Math.min(1, Math.max(0, -v.f_82481_ / 1.7));
                double x = Math.sin(t * (name.contains("water") ? .115 : .18) + v.f_82481_ * .82) * bend
                        * (name.contains("water") ? .74 : .5);
                double y = Math.sin(t * .12 + v.f_82481_ * .65) * bend * .18;
                // A jaw part first turns about its pivot by an angle swinging between 0.1 and
                // 0.38, then gets the same sway.
                if (part.motion.equals("jaw")) {
                    Vec3 local = v.m_82546_(part.pivot);
                    v = local.m_82496_((float) (.1 + .14 * (1 + Math.sin(t * .16))))
                            .m_82549_(part.pivot);
                }
                return v.m_82520_(x, y, 0);
            }
            case "wave" -> {
                // growth starts at 0.35 and stays at 1 from t = 10.4; the ripple is capped at 0.18
                // and is smaller for low vertices.
                double growth = Math.min(1, .35 + t / 16F);
                return new Vec3(v.f_82479_, v.f_82480_ * growth + Math.sin(v.f_82479_ * .62 + t * .13)
                        * Math.min(.18, v.f_82480_ * .06), v.f_82481_ + Math.sin(v.f_82479_ * .5 + t * .1) * .14);
            }
            case "flow" -> {
                return v.m_82520_(Math.sin(t * .17 + v.f_82480_ * 4 + part.bone) * .016,
                        Math.cos(t * .25 + v.f_82481_ * 4) * .026,
                        Math.sin(t * .23 + v.f_82479_ * 2 + v.f_82480_ * 2 + part.bone) * .035);
            }
            case "flame" -> {
                // w grows with |z| and is clamped to 0.1..1, so vertices near z = 0 flicker least.
                double w = Math.max(.1, Math.min(1, Math.abs(v.f_82481_) * .35));
                return v.m_82520_(Math.sin(t * .38 + part.bone + v.f_82481_ * 3) * .06 * w,
                        Math.cos(t * .31 + part.bone + v.f_82481_ * 2) * .075 * w,
                        Math.sin(t * .24 + part.bone) * .09 * w);
            }
            default -> { return v; }
        }
    }

    private SpellMeshes() {}
}
