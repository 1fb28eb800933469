// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package stubhost;

import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

/** Host-only: the console's view of the open screen. */
public final class ScreenDriver {
    private ScreenDriver() {
    }

    public static void print(Minecraft mc) {
        Screen screen = screen(mc);
        if (screen == null) return;
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0f);
        PrintStream out = Host.out;
        for (String line : graphics.lines()) {
            out.println("| " + line);
        }
        List<AbstractWidget> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            out.println("#" + (i + 1) + " " + describe(widgets.get(i)));
        }
    }

    public static void click(Minecraft mc, int n) {
        AbstractWidget widget = widget(mc, n);
        if (widget == null) return;
        if (!(widget instanceof Button button)) {
            Host.out.println("widget " + n + " is not a button");
        } else if (!button.f_93623_) {
            Host.out.println("button " + n + " is inactive");
        } else {
            // The press goes straight to onPress with no mouse position, unlike a click in the
            // game, which reaches the button through the screen's mouse handling and plays a click
            // sound.
            button.onPress();
        }
    }

    public static void type(Minecraft mc, int n, String text) {
        AbstractWidget widget = widget(mc, n);
        if (widget == null) return;
        if (!(widget instanceof EditBox box)) {
            Host.out.println("widget " + n + " is not a text box");
        } else if (!box.f_93623_) {
            Host.out.println("box " + n + " is inactive");
        } else if (!box.isEditable()) {
            Host.out.println("box " + n + " is not editable");
        } else {
            // As a player selecting all the box holds and typing over it.
            box.m_94144_("");
            box.typeText(text);
        }
    }

    public static void scroll(Minecraft mc, double delta) {
        Screen screen = screen(mc);
        if (screen != null) screen.m_6050_(0, 0, delta);
    }

    public static void close(Minecraft mc) {
        if (mc != null) mc.m_91152_(null);
    }

    private static String describe(AbstractWidget widget) {
        String state = widget.f_93623_ ? "active" : "inactive";
        if (widget instanceof EditBox box) {
            return "[box] \"" + box.getValue() + "\" (" + (box.isEditable() ? "editable" : "not editable")
                    + ", " + state + ")";
        }
        return widget.message().getString() + " (" + state + ")";
    }

    private static Screen screen(Minecraft mc) {
        Screen screen = mc == null ? null : mc.f_91080_;
        if (screen == null) Host.out.println("(no screen)");
        return screen;
    }

    private static AbstractWidget widget(Minecraft mc, int n) {
        Screen screen = screen(mc);
        if (screen == null) return null;
        List<AbstractWidget> widgets = screen.widgets();
        if (n < 1 || n > widgets.size()) {
            Host.out.println("no widget " + n + " (the screen has " + widgets.size() + ")");
            return null;
        }
        return widgets.get(n - 1);
    }
}
