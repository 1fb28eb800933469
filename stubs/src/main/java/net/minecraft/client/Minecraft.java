// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final int SCREEN_WIDTH = 427;
    private static final int SCREEN_HEIGHT = 240;

    public Screen f_91080_;
    public Player f_91074_;
    /** Host-only: the client's font. */
    public final Font font = new Font();

    /** Host-only: a client whose player is the given one. */
    public Minecraft(Player player) {
        this.f_91074_ = player;
    }

    public static Minecraft m_91087_() {
        return stubhost.Host.client();
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }
}
