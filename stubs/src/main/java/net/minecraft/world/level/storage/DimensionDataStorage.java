// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.LoggerFactory;

/** The saved data of a level: <dataDir>/<id>.dat, cached after the first get. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataDir;

    public DimensionDataStorage(File dataDir) {
        this.dataDir = dataDir;
    }

    /** computeIfAbsent: the cached one, else loaded from its file, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String id) {
        SavedData cached = cache.get(id);
        if (cached != null) return (T) cached;
        T data = null;
        File file = new File(dataDir, id + ".dat");
        if (file.isFile()) {
            try {
                data = load.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (Exception e) {
                LoggerFactory.getLogger(DimensionDataStorage.class).error("Error loading saved data: {}", id, e);
            }
        }
        if (data == null) data = create.get();
        cache.put(id, data);
        return data;
    }

    /** Host-only: writes every dirty cached one. */
    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            dataDir.mkdirs();
            e.getValue().save(new File(dataDir, e.getKey() + ".dat"));
        }
    }
}
