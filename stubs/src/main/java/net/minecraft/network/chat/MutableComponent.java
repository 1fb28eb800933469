// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text; // literal text, or null for a translation
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent translatable(String key, Object[] args) { return new MutableComponent(null, key, args); }

    public MutableComponent m_130946_(String text) { return m_7220_(literal(text)); }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    /**
     * Each call replaces the one stored formatting; the game merges a format into the style, so
     * adding bold keeps an earlier color.
     */
    public MutableComponent m_130940_(ChatFormatting format) { style = style.m_131140_(format); return this; }
    public MutableComponent m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }

    @Override public String getString() { return render(false); }
    @Override public String consoleText() { return render(true); }

    private String render(boolean console) {
        StringBuilder sb = new StringBuilder(text != null ? text : format(Language.translate(key), console));
        for (Component s : siblings) sb.append(console ? s.consoleText() : s.getString());
        ClickEvent click = style.getClickEvent();
        if (console && click != null && click.getAction() == ClickEvent.Action.RUN_COMMAND) {
            sb.append('[').append(click.getValue()).append(']');
        }
        return sb.toString();
    }

    /** Fills %s, %1$s and %% the way the game's translations do; a missing argument keeps its token. */
    private String format(String pattern, boolean console) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { sb.append(c); continue; }
            if (pattern.charAt(i + 1) == '%') { sb.append('%'); i++; continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            int index;
            int end;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                end = j + 1;
            } else if (pattern.charAt(i + 1) == 's') {
                index = next++;
                end = i + 1;
            } else { sb.append(c); continue; }
            if (index >= 0 && index < args.length) sb.append(arg(args[index], console));
            else sb.append(pattern, i, end + 1);
            i = end;
        }
        return sb.toString();
    }

    private static String arg(Object a, boolean console) {
        if (a instanceof Component c) return console ? c.consoleText() : c.getString();
        return String.valueOf(a);
    }
}
