// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubhost.Host;

public enum FMLPaths {
    /**
     * Only CONFIGDIR exists here; Forge also has GAMEDIR and MODSDIR.
     */
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path p = Host.gameDir.resolve(relative);
        try {
            Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }
}
