// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
