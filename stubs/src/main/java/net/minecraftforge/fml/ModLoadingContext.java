// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModLoadingContext {
    private static final Logger LOG = LoggerFactory.getLogger("ModLoadingContext");
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    /** Host-only: id of the mod being constructed; set before its constructor runs. */
    public static String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Forge takes the mod from the container being loaded; here the static id must be set
        // first, or this throws.
        if (activeModId == null) throw new IllegalStateException("ModLoadingContext.activeModId is not set");
        CONFIGS.add(new ModConfig(type, spec, activeModId));
    }

    /** Host-only: read each SERVER config from dir/<modid>-server.toml, or write its defaults there when missing. */
    public static void loadServerConfigs(Path serverConfigDir) {
        for (ModConfig mc : CONFIGS) {
            ForgeConfigSpec spec = mc.getSpec();
            spec.resetToDefaults();
            Path file = serverConfigDir.resolve(mc.getFileName());
            try {
                if (Files.exists(file)) {
                    CommentedConfig cfg;
                    try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        cfg = new TomlParser().parse(r);
                    } catch (RuntimeException e) { // unparsable file: keep the defaults
                        LOG.warn("Cannot parse {}: {}; using defaults", file, e.getMessage());
                        continue;
                    }
                    spec.load(cfg);
                } else {
                    // A missing file gets the spec's defaults written here; Forge first copies a
                    // file of that name from the defaultconfigs folder when one exists.
                    Files.createDirectories(serverConfigDir);
                    try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                        new TomlWriter().write(spec.defaults(), w);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Host-only: forget registrations and put every registered value back to its default. */
    public static void reset() {
        for (ModConfig mc : CONFIGS) mc.getSpec().resetToDefaults();
        CONFIGS.clear();
    }
}
