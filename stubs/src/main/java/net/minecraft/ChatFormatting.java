// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft;

public enum ChatFormatting {
    GRAY, GREEN, RED
}
