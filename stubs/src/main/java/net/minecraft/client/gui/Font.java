// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font (plain; every character is 6 px wide, lines 9 px high).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    /**
     * A formatting code such as ChatFormatting's counts as two 6 px characters here; Minecraft's
     * width gives it no width.
     */
    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Word wrap into lines no wider than maxWidth (what drawWordWrap lays out). */
    List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(candidate) > maxWidth) { lines.add(line.toString()); line = new StringBuilder(word); }
                else line = new StringBuilder(candidate);
                while (m_92895_(line.toString()) > maxWidth && maxWidth >= CHAR_WIDTH) {
                    String head = m_92834_(line.toString(), maxWidth);
                    lines.add(head); line = new StringBuilder(line.substring(head.length()));
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
