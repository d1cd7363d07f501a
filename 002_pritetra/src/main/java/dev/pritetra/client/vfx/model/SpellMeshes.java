package dev.pritetra.client.vfx.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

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

/**
 * Loads spell meshes from JSON resources, caches them per level of detail and renders them
 * with per-part motion.
 */
public final class SpellMeshes {
    private record Part(int color, float alpha, String motion, String material,
                        Vec3 pivot, int bone, float[][] triangles) {}

    private static final Map<String, List<Part>> CACHE = new HashMap<>();

    private static List<Part> load(String name, String lod) {
        return CACHE.computeIfAbsent(name + "_" + lod, key -> {
            try (var input = Minecraft.m_91087_().m_91098_()
                    .m_215595_(new ResourceLocation("pritetra", "models/spells/" + key + ".mesh.json"));
                 var reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
                var root = JsonParser.parseReader(reader).getAsJsonObject();
                var parts = new ArrayList<Part>();
                for (JsonElement element : root.getAsJsonArray("parts")) {
                    var object = element.getAsJsonObject();
                    var pivot = object.getAsJsonArray("pivot");
                    var rows = object.getAsJsonArray("triangles");
                    var triangles = new float[rows.size()][];
                    for (int i = 0; i < triangles.length; i++) {
                        var vector = rows.get(i).getAsJsonArray();
                        triangles[i] = new float[vector.size()];
                        for (int j = 0; j < vector.size(); j++) triangles[i][j] = vector.get(j).getAsFloat();
                    }
                    parts.add(new Part(object.get("color").getAsInt(), object.get("alpha").getAsFloat(),
                            object.get("motion").getAsString(), object.has("material") ? object.get("material").getAsString() : "",
                            new Vec3(pivot.get(0).getAsDouble(), pivot.get(1).getAsDouble(), pivot.get(2).getAsDouble()),
                            object.get("bone").getAsInt(), triangles));
                }
                return List.copyOf(parts);
            } catch (Exception ex) {
                throw new IllegalStateException("Missing original spell model: " + key, ex);
            }
        });
    }

    public static void clear() { CACHE.clear(); }

    public static void render(PoseStack pose, MultiBufferSource buffers, String name, float age, float alpha) {
        var matrix = pose.m_85850_().m_252922_();
        double distSq = matrix.m30() * matrix.m30() + matrix.m31() * matrix.m31() + matrix.m32() * matrix.m32();
        var quality = dev.pritetra.config.PRITETRAConfig.VFX_QUALITY.get();
        String lod = quality == dev.pritetra.client.vfx.VfxQuality.LOW || distSq > 4096 ? "low"
                : quality == dev.pritetra.client.vfx.VfxQuality.MEDIUM || distSq > 1024 ? "medium" : "high";
        var parts = load(name, lod);
        int faces = parts.stream().mapToInt(part -> part.triangles.length).sum();
        if (!dev.pritetra.client.vfx.MeshBudget.take(faces)) parts = load(name, "low");
        for (var part : parts) {
            boolean textured = !part.material.isEmpty();
            var vertex = buffers.m_6299_(textured
                    ? dev.pritetra.client.vfx.VfxRenderTypes.textured(SpellMaterials.select(part.material, age))
                    : (part.alpha * alpha >= 0.95f ? dev.pritetra.client.vfx.VfxRenderTypes.MATERIAL : dev.pritetra.client.vfx.VfxRenderTypes.GLOW));
            for (var tri : part.triangles) {
                int color = shade(part.color, tri[9]);
                for (int j = 0; j < 9; j += 3) {
                    var p = deform(name, part, new Vec3(tri[j], tri[j + 1], tri[j + 2]), age);
                    var output = vertex.m_252986_(pose.m_85850_().m_252922_(), (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                            .m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255,
                                    (int) (255 * Math.max(0, Math.min(1, part.alpha * alpha))));
                    if (textured) {
                        float scroll = part.material.equals("water") ? age * 0.008f : part.material.equals("flame") ? -age * 0.03f : 0;
                        output.m_7421_(tri[10 + (j / 3) * 2], tri[11 + (j / 3) * 2] + scroll);
                    }
                    output.m_5752_();
                }
            }
        }
    }

    private static int shade(int c, float light) {
        return ((int) (((c >> 16) & 255) * light) << 16) |
                ((int) (((c >> 8) & 255) * light) << 8) | (int) ((c & 255) * light);
    }

    /**
     * Offsets a vertex according to the part's motion type and the effect age in ticks.
     */
    private static Vec3 deform(String name, Part part, Vec3 v, float t) {
        return switch (part.motion) {
            case "flame" -> {
                double w = Math.max(0.1, Math.min(1, Math.abs(v.f_82481_) * 0.35));
                yield v.m_82520_(Math.sin(t * 0.38 + part.bone + v.f_82481_ * 3) * 0.06 * w,
                        Math.cos(t * 0.31 + part.bone + v.f_82481_ * 2) * 0.075 * w,
                        Math.sin(t * 0.24 + part.bone) * 0.09 * w);
            }
            case "serpent", "jaw" -> {
                // Only vertices behind the head bend; the jaw additionally rotates about its pivot.
                double bend = Math.min(1, Math.max(0, -v.f_82481_ / 1.7));
                double x = Math.sin(t * (name.contains("water") ? 0.115 : 0.18) + v.f_82481_ * 0.82) * bend * (name.contains("water") ? 0.74 : 0.5);
                double y = Math.sin(t * 0.12 + v.f_82481_ * 0.65) * bend * 0.18;
                if (part.motion.equals("jaw")) {
                    var local = v.m_82546_(part.pivot);
                    v = local.m_82496_((float) (0.1 + 0.14 * (1 + Math.sin(t * 0.16)))).m_82549_(part.pivot);
                }
                yield v.m_82520_(x, y, 0);
            }
            case "wave" -> new Vec3(v.f_82479_,
                    v.f_82480_ * Math.min(1, 0.35 + t / 16f) + Math.sin(v.f_82479_ * 0.62 + t * 0.13) * Math.min(0.18, v.f_82480_ * 0.06),
                    v.f_82481_ + Math.sin(v.f_82479_ * 0.5 + t * 0.1) * 0.14);
            case "flow" -> v.m_82520_(Math.sin(t * 0.17 + v.f_82480_ * 4 + part.bone) * 0.016,
                    Math.cos(t * 0.25 + v.f_82481_ * 4) * 0.026,
                    Math.sin(t * 0.23 + v.f_82479_ * 2 + v.f_82480_ * 2 + part.bone) * 0.035);
            case "spray" -> {
                double phase = (t * 0.05 + part.bone * 0.13) % 1;
                yield v.m_82520_(Math.sin(part.bone * 2.1) * phase * 0.35, phase * 0.8, -phase * phase * 0.6);
            }
            case "vortex" -> v.m_82524_(t * 0.07f + part.bone * 0.13f).m_82520_(Math.sin(t * 0.06) * v.f_82480_ * 0.024, 0, 0);
            case "eruption" -> v.m_82542_(name.contains("earth_prison") ? 1.0 - 0.18 * Math.min(1.0F, t / 15.0F) : 1.0,
                    Math.min(1, 0.1 + t / 8f),
                    name.contains("earth_prison") ? 1.0 - 0.18 * Math.min(1.0F, t / 15.0F) : 1.0);
            case "orbit" -> v.m_82524_(t * 0.025f + part.bone * 0.02f);
            case "compress" -> {
                double breathe = 0.86 + 0.14 * Math.sin(t * 0.21);
                yield v.m_82490_(breathe);
            }
            case "debris" -> {
                // Sideways drift grows for the first twelve ticks, then holds.
                double drop = Math.min(12, t);
                yield v.m_82520_(Math.sin(part.bone * 3.1) * 0.03 * drop, 0.08 * Math.sin(t * 0.14 + part.bone), Math.cos(part.bone * 3.1) * 0.03 * drop);
            }
            case "assemble" -> {
                double back = 1 - Math.min(1, t / 12f);
                yield v.m_82520_(Math.signum(v.f_82479_) * back * 0.6, Math.signum(v.f_82480_) * back * 0.7, back * (part.bone % 3) * 0.22);
            }
            case "electric" -> v.m_82520_(Math.sin(t * 2 + part.bone + v.f_82481_ * 15) * 0.018, Math.cos(t * 1.7 + part.bone) * 0.018, 0);
            case "organic" -> v.m_82520_(Math.sin(t * 0.11 + v.f_82481_ * 3 + part.bone) * 0.055,
                    Math.cos(t * 0.08 + v.f_82481_ * 4) * 0.03, 0);
            default -> v;
        };
    }

    private SpellMeshes() {}
}
