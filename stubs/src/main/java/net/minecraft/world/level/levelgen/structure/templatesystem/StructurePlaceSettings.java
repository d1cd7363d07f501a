// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings (rotation, pivot, bounds).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private BoundingBox boundingBox;

    public StructurePlaceSettings m_74379_(Rotation value) { rotation = value; return this; }
    public Rotation m_74404_() { return rotation; }
    public BlockPos m_74407_() { return rotationPivot; }
    /**
     * Ignores its argument and returns these settings unchanged; vanilla stores the flag.
     */
    public StructurePlaceSettings m_74392_(boolean value) { return this; }
    public StructurePlaceSettings m_74381_(BoundingBox value) { boundingBox = value; return this; }
    public BoundingBox m_74409_() { return boundingBox; }
}
