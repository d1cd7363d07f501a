// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping (with Forge's context/modifier; clicks counted, held state kept).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name, category;
    private final InputConstants.Key key;
    private final IKeyConflictContext context;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type, key, category); }
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) { this(name, context, KeyModifier.NONE, type, key, category); }
    /**
     * Drops the modifier argument here, unlike Forge, which stores it and requires it to be held
     * for the key to count as down.
     */
    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, String category) {
        this.name = name; this.context = context; this.key = type.m_84895_(key); this.category = category;
        ALL.put(name, this);
    }

    public static KeyMapping byName(String name) { return ALL.get(name); }
    public static void m_90847_() { for (KeyMapping m : ALL.values()) m.m_90866_(); }

    /** Host entry point: one key press (a click the mod can consume) that stays held until {@link #m_7249_}(false). */
    public void press() { clickCount++; m_7249_(true); }
    public boolean m_90859_() { if (clickCount == 0) return false; clickCount--; return true; }
    public boolean m_90857_() { return isDown && context.isActive(); }
    public void m_7249_(boolean down) { isDown = down; }
    private void m_90866_() { clickCount = 0; isDown = false; }
    /**
     * Ignores the scancode here, unlike the real method, which matches on the scancode when the
     * keysym is unknown.
     */
    public boolean m_90832_(int keysym, int scancode) { return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keysym; }
    public String m_90860_() { return name; }
    public InputConstants.Key getKey() { return key; }
    @Override public int compareTo(KeyMapping o) { return category.equals(o.category) ? name.compareTo(o.name) : category.compareTo(o.category); }
}
