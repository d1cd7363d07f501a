// Stand-in for Forge 47's net.minecraftforge.client.settings.KeyModifier (plain; the modifier a mapping needs).
package net.minecraftforge.client.settings;

public enum KeyModifier { CONTROL, SHIFT, ALT, NONE }
