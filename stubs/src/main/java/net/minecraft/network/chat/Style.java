// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null);

    /**
     * The game's Style also keeps bold and italic flags; this stub holds one formatting value.
     */
    private final ChatFormatting color;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_131140_(ChatFormatting color) { return new Style(color, clickEvent, hoverEvent); }
    public Style m_131142_(ClickEvent click) { return new Style(color, click, hoverEvent); }
    public Style m_131144_(HoverEvent hover) { return new Style(color, clickEvent, hover); }

    /** Host-only. */
    public ClickEvent getClickEvent() { return clickEvent; }
}
