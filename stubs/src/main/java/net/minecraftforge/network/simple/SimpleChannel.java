// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import stubhost.Host;

/** Every packet goes through its encoder into bytes and back through its decoder, and is handled on the next tick. */
public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    /** Server to client: the packet reaches the client of the target player. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer player = target.player();
        deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null,
                handle -> Host.asClientOf(player, handle));
    }

    /** Client to server: the sender is the player whose client is in front. */
    public <M> void sendToServer(M msg) {
        Minecraft mc = Minecraft.m_91087_();
        // The client's player is the ServerPlayer itself in this host; in the game it is a
        // separate client-side player, and the server finds the sender from the connection.
        ServerPlayer sender = (ServerPlayer) mc.f_91074_;
        deliver(msg, NetworkDirection.PLAY_TO_SERVER, sender, Runnable::run);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender, java.util.function.Consumer<Runnable> side) {
        Message<M> m = (Message<M>) byClass.get(msg.getClass());
        if (m == null || m.direction() != direction) {
            throw new IllegalStateException("Unregistered " + direction + " message " + msg.getClass() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.id());
        m.encoder().accept(msg, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The bytes never cross a connection here: the decode and the handler are queued through
        // Host and run on the receiving side, using the Context made above.
        Host.later(() -> side.accept(() -> {
            int id = buf.m_130242_();
            if (id != m.id()) throw new IllegalStateException("Packet id " + id + " read as " + m.id());
            M decoded = m.decoder().apply(buf);
            if (buf.readableBytes() != 0) {
                throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + msg.getClass().getSimpleName());
            }
            m.handler().accept(decoded, () -> context);
        }));
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.handler = handler; return this; }

        public void add() {
            for (Message<?> other : byClass.values()) {
                if (other.id() == id && !byClass.containsKey(type)) throw new IllegalStateException("Packet id " + id + " taken on " + name);
            }
            byClass.put(type, new Message<>(id, direction, encoder, decoder, handler));
        }
    }
}
