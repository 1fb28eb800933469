// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.server.level;

import java.io.File;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    /**
     * Unlike the game's, built from a data folder alone.
     */
    public ServerLevel(File dataDir) {
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    public boolean m_5776_() { return false; }

    public void setDayTime(long time) { this.dayTime = time; }
}
