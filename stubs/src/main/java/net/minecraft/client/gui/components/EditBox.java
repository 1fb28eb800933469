// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            change(value.substring(0, length));
        }
    }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    /** Host-only. */
    public String getValue() {
        return value;
    }

    /** Host-only. */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Host-only: types the text at the end of the value, one character at a time. A character is
     * kept only while the box is editable, the value stays within the max length and passes the filter.
     */
    public void typeText(String text) {
        if (!editable) return;
        text.codePoints().forEach(cp -> {
            if (cp < 32 || cp == 127 || cp == 0xA7) return;
            String next = value + new String(Character.toChars(cp));
            if (next.length() <= maxLength && filter.test(next)) change(next);
        });
    }

    private void change(String next) {
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(next);
    }
}
