// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(worldDir.resolve("data").toFile());
        // The world's clock lives in level.dat, as in the game.
        File levelDat = worldDir.resolve("level.dat").toFile();
        try {
            if (levelDat.isFile()) overworld.setDayTime(NbtIo.m_128937_(levelDat).m_128469_("Data").m_128454_("DayTime"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    /** saveEverything: writes the saved data. */
    public boolean m_195514_(boolean suppressLog, boolean flush, boolean force) {
        overworld.m_8895_().save();
        // This rewrites level.dat with only Data.DayTime; the game saves the full level data
        // there.
        CompoundTag data = new CompoundTag();
        data.m_128356_("DayTime", overworld.m_46468_());
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        try {
            NbtIo.writeCompressed(root, worldDir.resolve("level.dat").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }
}
