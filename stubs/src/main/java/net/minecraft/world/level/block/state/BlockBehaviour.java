// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * The settings are only stored here; in the game they set breaking time, blast resistance,
     * drops and sound.
     */
    public static class Properties {
        MapColor mapColor;
        float destroyTime, explosionResistance;
        boolean requiresCorrectTool;
        SoundType soundType;

        /** of */
        public static Properties m_284310_() { return new Properties(); }
        /** mapColor */
        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }
        /** strength */
        public Properties m_60913_(float destroyTime, float resistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = resistance;
            return this;
        }
        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { this.requiresCorrectTool = true; return this; }
        /** sound */
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }
    }
}
