// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.level.block;

public class SoundType {
    /** METAL */
    public static final SoundType f_56743_ = new SoundType();
}
