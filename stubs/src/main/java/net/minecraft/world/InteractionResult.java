// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world;

public enum InteractionResult {
    /** SUCCESS */
    f_19068_,
    /** CONSUME */
    f_19069_,
    /** PASS */
    f_19070_;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? f_19068_ : f_19069_;
    }
}
