// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting (colour and format codes).
package net.minecraft;

public enum ChatFormatting {
    GRAY('7');
    private final char code;
    ChatFormatting(char code) { this.code = code; }
    @Override public String toString() { return "\u00a7" + code; }
}
