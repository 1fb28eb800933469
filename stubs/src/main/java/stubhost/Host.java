// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package stubhost;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** The host's shared state: output, the queue of work for the next tick, each player's client. */
public class Host {
    public static PrintStream out = System.out;
    public static Path gameDir = Path.of("run");

    private static final Deque<Runnable> pending = new ArrayDeque<>();
    private static final Map<UUID, Minecraft> clients = new HashMap<>();
    /** The player whose client is in front: the current player, or the receiver while a packet is handled. */
    private static Player activePlayer;

    public static void later(Runnable r) {
        pending.add(r);
    }

    public static void runPending() {
        Runnable r;
        while ((r = pending.poll()) != null) r.run();
    }

    public static Minecraft clientFor(Player p) {
        return clients.computeIfAbsent(p.m_20148_(), k -> new Minecraft(p));
    }

    public static void dropClient(Player p) {
        clients.remove(p.m_20148_());
        if (activePlayer == p) activePlayer = null;
    }

    public static Minecraft client() {
        return activePlayer == null ? null : clientFor(activePlayer);
    }

    public static Player activePlayer() {
        return activePlayer;
    }

    public static void setActivePlayer(Player p) {
        activePlayer = p;
    }

    /** Runs r with p's client in front, as that player's game would. */
    public static void asClientOf(Player p, Runnable r) {
        Player before = activePlayer;
        activePlayer = p;
        try {
            r.run();
        } finally {
            activePlayer = before;
        }
    }

    public static void reset() {
        pending.clear();
        clients.clear();
        activePlayer = null;
    }
}
