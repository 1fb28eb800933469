// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) { return MutableComponent.translatable(key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.translatable(key, args); }
    static MutableComponent m_237113_(String text) { return MutableComponent.literal(text); }
    static MutableComponent m_237119_() { return MutableComponent.literal(""); }

    /** Host-only: plain text, translations resolved, siblings appended. */
    String getString();

    /** Host-only: like getString, but a part with a RUN_COMMAND click shows as text[/command]. */
    String consoleText();
}
