/*
 * Loads the vault's piece list once, when the class is initialised, from the bundled layout.json.
 * It also offers fixed altar and entrance positions, template ids and placement settings built
 * from a structure origin and rotation. Callers must pass the same rotation used when the pieces
 * were placed, or these positions will not line up with the built pieces.
 */
package dev.pritetra.structure.vault;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

public final class VaultLayout
{
    public record Piece(String template, BlockPos offset)
    {
    }

    /**
     * Reading in the static initializer means a missing or malformed file makes the first use of
     * VaultLayout throw ExceptionInInitializerError.
     */
    private static final List<Piece> PIECES = read();

    private static List<Piece> read()
    {
        try (InputStream stream = VaultLayout.class.getResourceAsStream("/data/pritetra/vault/layout.json"))
        {
            if (stream == null) throw new IOException("Missing Vault layout");
            JsonObject root = JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            List<Piece> result = new ArrayList<>();
            // Expected shape: an object with a pieces array, where each entry has a template
            // string and a three-element integer offset array read as x, y and z.
            for (var element : root.getAsJsonArray("pieces"))
            {
                JsonObject object = element.getAsJsonObject();
                JsonArray offset = object.getAsJsonArray("offset");
                result.add(new Piece(object.get("template").getAsString(), new BlockPos(
                        offset.get(0).getAsInt(), offset.get(1).getAsInt(), offset.get(2).getAsInt())));
            }
            // The copy is unmodifiable, so callers of pieces() cannot alter the shared layout.
            return List.copyOf(result);
        }
        catch (IOException exception)
        {
            throw new ExceptionInInitializerError(exception);
        }
    }

    public static List<Piece> pieces()
    {
        return PIECES;
    }

    public static BlockPos altar(BlockPos origin, Rotation rotation)
    {
        // The fixed offset is rotated with the structure before it is combined with the origin;
        // the entrance below follows the same rule.
        return origin.m_121955_(new BlockPos(41, 3, 63).m_7954_(rotation));
    }

    public static BlockPos entrance(BlockPos origin, Rotation rotation)
    {
        return origin.m_121955_(new BlockPos(41, 20, 1).m_7954_(rotation));
    }

    public static ResourceLocation template(String name)
    {
        // Names resolve under the pritetra namespace, so a template named hall becomes
        // pritetra:obsidian_vault/hall.
        return new ResourceLocation("pritetra", "obsidian_vault/" + name);
    }

    public static StructurePlaceSettings settings(Rotation rotation)
    {
        return new StructurePlaceSettings().m_74379_(rotation).m_74392_(true);
    }

    private VaultLayout()
    {
    }
}
