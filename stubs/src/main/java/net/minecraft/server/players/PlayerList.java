// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayerByName: case-insensitive, as the game does. */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) {
            if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /**
     * Only appends, where the game's login handling does much more.
     */
    public void add(ServerPlayer p) { players.add(p); }

    public void remove(ServerPlayer p) { players.remove(p); }
}
