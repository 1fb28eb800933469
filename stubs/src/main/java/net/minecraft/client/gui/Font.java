// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** Host-only. */
    public Font() {
    }

    public int m_92852_(Component text) {
        return width(text.getString());
    }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        if (count <= chars) return text;
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Host-only: width of a plain string. */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}
