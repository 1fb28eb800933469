// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Records what is drawn as text lines, in draw order. */
public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();

    /** Host-only. */
    public GuiGraphics() {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record(text);
        return x + font.width(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        record(text.getString());
    }

    /**
     * Paints nothing in this stub, and no line is recorded.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * Draws nothing in this stub, and no line is recorded.
     */
    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        lines.add("[item " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + "]");
    }

    private void record(String text) {
        if (text != null && !text.isEmpty()) lines.add(text);
    }

    /** Host-only: the text drawn so far. */
    public List<String> lines() {
        return lines;
    }
}
