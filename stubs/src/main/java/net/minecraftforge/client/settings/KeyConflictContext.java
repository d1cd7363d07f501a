// Stand-in for Forge 47's net.minecraftforge.client.settings.KeyConflictContext (active state read from the open screen).
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL { public boolean isActive() { return true; } public boolean conflicts(IKeyConflictContext o) { return true; } },
    GUI { public boolean isActive() { return Minecraft.m_91087_().f_91080_ != null; } public boolean conflicts(IKeyConflictContext o) { return this == o; } },
    IN_GAME { public boolean isActive() { return !GUI.isActive(); } public boolean conflicts(IKeyConflictContext o) { return this == o; } }
}
