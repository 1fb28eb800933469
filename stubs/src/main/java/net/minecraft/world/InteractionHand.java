// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
