// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.InputConstants (plain; key ids only, no GLFW polling).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256, KEY_BACKSPACE = 259, KEY_LEFT = 263, KEY_RIGHT = 262;

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
        /**
         * Builds a new Key on every call, unlike Minecraft, which caches one Key per value.
         */
        public Key m_84895_(int value) { return new Key(this, value); }
    }

    public static final class Key {
        private final Type type; private final int value;
        private Key(Type type, int value) { this.type = type; this.value = value; }
        public Type m_84868_() { return type; }
        public int m_84873_() { return value; }
    }
}
