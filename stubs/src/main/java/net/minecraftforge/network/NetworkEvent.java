// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a server-bound packet; null on the client. */
        public ServerPlayer getSender() { return sender; }
    }
}
