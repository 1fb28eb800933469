// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import com.mojang.authlib.GameProfile;

import stubhost.Host;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    /** hasPermissions */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public int permissionLevel() { return permissionLevel; }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override
    public void m_213846_(Component message) {
        // The message is printed to the host's console; the game sends it to the player's client
        // instead.
        Host.out.println("[to " + m_36316_().getName() + "] " + message.consoleText());
    }
}
