// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { RUN_COMMAND }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /** Host-only. */
    public Action getAction() { return action; }
    /** Host-only. */
    public String getValue() { return value; }
}
