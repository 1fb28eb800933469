// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
