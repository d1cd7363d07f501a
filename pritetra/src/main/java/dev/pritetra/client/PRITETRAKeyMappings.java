/*
 * Declares the mod's key bindings as shared constants in one controls category, and ClientEvents
 * reads them during its tick handler. NEXT and PREVIOUS share the R key and differ only by the
 * Shift modifier. Those two and CAST are limited to in-game use by a conflict context, while the
 * rest use the shorter constructor. The private constructor keeps the class from being
 * instantiated.
 */
package dev.pritetra.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

public final class PRITETRAKeyMappings {
    /**
     * Translation key for the category heading that groups all ten mappings.
     */
    public static final String CATEGORY = "key.categories.pritetra";

    public static final KeyMapping MENU = new KeyMapping(
            "key.pritetra.menu", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K, CATEGORY);

    public static final KeyMapping MEDITATE = new KeyMapping(
            "key.pritetra.meditate", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M, CATEGORY);

    public static final KeyMapping DEV = new KeyMapping(
            "key.pritetra.dev", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F8, CATEGORY);

    /**
     * NEXT and PREVIOUS rely on their modifiers to tell them apart, so changing either modifier to
     * match the other would leave both with the same binding.
     */
    public static final KeyMapping NEXT = new KeyMapping(
            "key.pritetra.next_magic", KeyConflictContext.IN_GAME,
            KeyModifier.NONE, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, CATEGORY);

    public static final KeyMapping PREVIOUS = new KeyMapping(
            "key.pritetra.previous_magic", KeyConflictContext.IN_GAME,
            KeyModifier.SHIFT, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, CATEGORY);

    /**
     * CAST gets a conflict context but, unlike NEXT and PREVIOUS, no explicit modifier.
     */
    public static final KeyMapping CAST = new KeyMapping(
            "key.pritetra.cast_selected", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, CATEGORY);

    public static final KeyMapping HEAVY = new KeyMapping(
            "key.pritetra.physical_slot_7", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G, CATEGORY);

    public static final KeyMapping BARRAGE = new KeyMapping(
            "key.pritetra.physical_slot_8", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H, CATEGORY);

    public static final KeyMapping KNOCKBACK = new KeyMapping(
            "key.pritetra.knockback", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V, CATEGORY);

    public static final KeyMapping REINFORCE = new KeyMapping(
            "key.pritetra.reinforce", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B, CATEGORY);

    private PRITETRAKeyMappings() {}
}
