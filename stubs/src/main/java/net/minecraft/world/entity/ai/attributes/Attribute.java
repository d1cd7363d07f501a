// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute (plain; only what the mod uses).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue; private final String descriptionId;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    public double m_6740_(double value) { return value; }
    @Override public String toString() { return descriptionId; }
}
