// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.level.material;

public class MapColor {
    /** METAL */
    public static final MapColor f_283818_ = new MapColor();
}
