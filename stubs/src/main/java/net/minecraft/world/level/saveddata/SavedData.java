// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import org.slf4j.LoggerFactory;

/** World state kept in <world>/data/<id>.dat; written when dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save: writes this state into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Host-only: writes gzip NBT {data: ..., DataVersion: 3465} and clears dirty; a failed write is logged and stays dirty. */
    public void save(File file) {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            NbtIo.writeCompressed(root, file);
            setDirty(false);
        } catch (IOException e) {
            LoggerFactory.getLogger(SavedData.class).error("Could not save data to {}", file, e);
        }
    }
}
