// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package stubhost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Plays the game's part for the mod: loads it as Forge would, starts a server with its world in
 * `<game dir>/world`, and reads console lines until `stop` or the end of input.
 */
public class Console {
    private static final String MOD_CLASS = "com.zaltatia.cityeconomy.CityEconomyMod";

    private MinecraftServer server;
    private ServerLevel level;
    private boolean running = true;

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        run(gameDir, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** One server session: start, each line in turn, then stop and save. */
    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        new Console().session(gameDir, in, out);
    }

    private void session(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        Host.reset();
        Host.out = out;
        Host.gameDir = gameDir;
        Items.f_41852_.m_5456_();
        ((IEventBus.Bus) MinecraftForge.EVENT_BUS).clear();
        ForgeRegistry.resetAll();
        ModLoadingContext.reset();
        FMLJavaModLoadingContext.reset();

        // Construct the mod as Forge does, then fire the registry events on its bus.
        Class<?> modClass = Class.forName(MOD_CLASS);
        ModLoadingContext.activeModId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent(Registries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM));
        // Only these three registries get a RegisterEvent, so entries deferred for any other
        // registry are never created, unlike in the game.
        modBus.post(new RegisterEvent(Registries.f_279569_));

        Path world = gameDir.resolve("world");
        server = new MinecraftServer(world);
        level = server.m_129783_();
        ModLoadingContext.loadServerConfigs(world.resolve("serverconfig"));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
        // Only RegisterCommandsEvent and ServerStartedEvent are posted at start; Forge's
        // ServerAboutToStartEvent and ServerStartingEvent never fire here.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        Host.runPending();
        out.println("[host] Server started (world: " + world + ")");

        String line;
        while (running && (line = in.readLine()) != null) {
            // A trailing space matters to `complete` (it asks for the next word), so only that line keeps it.
            line = line.stripLeading().startsWith("complete ") ? line.stripLeading() : line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                handle(line);
            } catch (CommandSyntaxException e) {
                out.println(e.getMessage());
            } catch (Exception e) {
                out.println("[host] error: " + e);
            }
            // Queued work, such as packets sent while the line was handled, runs once the line is
            // done rather than on the game's own clock.
            Host.runPending();
        }

        // Only ServerStoppedEvent is posted; Forge's ServerStoppingEvent never fires here.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        server.m_195514_(true, true, true);
        out.println("[host] Server stopped");
        Host.reset();
    }

    private void handle(String line) throws Exception {
        String[] w = line.split(" ");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        if (line.startsWith("/")) {
            ServerPlayer p = current();
            server.getCommands().execute(line.substring(1), new CommandSourceStack(server, p, p.permissionLevel()));
            return;
        }
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "leave" -> leave(w[1]);
            case "as" -> {
                ServerPlayer p = server.m_6846_().m_11255_(w[1]);
                if (p == null) throw new IllegalArgumentException(w[1] + " is not online");
                Host.setActivePlayer(p);
            }
            case "console" -> server.getCommands().execute(rest.startsWith("/") ? rest.substring(1) : rest,
                    server.createCommandSourceStack());
            case "complete" -> {
                ServerPlayer p = current();
                String partial = rest.startsWith("/") ? rest.substring(1) : rest;
                List<String> s = server.getCommands().complete(partial, new CommandSourceStack(server, p, p.permissionLevel()));
                Host.out.println(s.isEmpty() ? "(no suggestions)" : String.join(" ", s));
            }
            case "give" -> give(w[1], Integer.parseInt(w[2]));
            case "inv" -> inventory();
            case "setblock" -> {
                ResourceLocation id = ResourceLocation.m_135820_(w[4]);
                if (id == null || !ForgeRegistries.BLOCKS.containsKey(id)) throw new IllegalArgumentException("Unknown block " + w[4]);
                level.setBlock(pos(w, 1), ForgeRegistries.BLOCKS.getValue(id).m_49966_());
                Host.out.println("Placed " + id + " at " + pos(w, 1));
            }
            case "tp" -> current().setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "use" -> {
                BlockPos pos = pos(w, 1);
                BlockState state = level.m_8055_(pos);
                // Right-clicking goes straight to the block's use method; the game first posts
                // Forge's RightClickBlock event and may use the held item instead.
                state.getBlock().m_6227_(state, level, pos, current(), InteractionHand.MAIN_HAND, new BlockHitResult(pos));
            }
            case "screen" -> ScreenDriver.print(client());
            case "click" -> ScreenDriver.click(client(), Integer.parseInt(w[1]));
            case "type" -> ScreenDriver.type(client(), Integer.parseInt(w[1]),
                    w.length > 2 ? rest.substring(rest.indexOf(' ') + 1) : "");
            case "scroll" -> ScreenDriver.scroll(client(), Double.parseDouble(w[1]));
            case "close" -> ScreenDriver.close(client());
            case "tabs" -> tabs();
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "stop" -> running = false;
            default -> Host.out.println("[host] unknown line: " + line);
        }
    }

    private ServerPlayer current() {
        if (!(Host.activePlayer() instanceof ServerPlayer p)) throw new IllegalStateException("no player has joined");
        return p;
    }

    private Minecraft client() {
        return Host.clientFor(current());
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private void join(String name, boolean op) {
        if (server.m_6846_().m_11255_(name) != null) throw new IllegalArgumentException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(uuid, name), op ? 4 : 0);
        p.setPos(0, 64, 0);
        server.m_6846_().add(p);
        Host.setActivePlayer(p);
        Host.out.println("[host] " + name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void leave(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        // No PlayerLoggedOutEvent is posted when a player leaves, unlike the game, where Forge
        // posts it on disconnect.
        server.m_6846_().remove(p);
        Host.dropClient(p);
        List<ServerPlayer> left = server.m_6846_().m_11314_();
        if (Host.activePlayer() == null && !left.isEmpty()) Host.setActivePlayer(left.get(0));
        Host.out.println("[host] " + p.m_36316_().getName() + " left the game");
    }

    private void give(String itemId, int count) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("Unknown item " + itemId);
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id), count);
        if (!current().m_150109_().m_36054_(stack)) current().m_36176_(stack, false);
        Host.out.println("Gave " + count + " " + id + " to " + current().m_36316_().getName());
    }

    private void inventory() {
        ServerPlayer p = current();
        List<ItemStack> items = p.m_150109_().f_35974_;
        boolean any = false;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) {
                Host.out.println("slot " + i + ": " + items.get(i));
                any = true;
            }
        }
        ItemStack off = p.m_150109_().f_35976_.get(0);
        if (!off.m_41619_()) Host.out.println("offhand: " + off);
        else if (!any) Host.out.println("(empty inventory)");
    }

    private void tabs() {
        for (Map.Entry<ResourceLocation, CreativeModeTab> e : ForgeRegistries.CREATIVE_MODE_TABS.entries().entrySet()) {
            StringBuilder sb = new StringBuilder("tab " + e.getKey() + " \"" + e.getValue().title().getString()
                    + "\" (icon " + e.getValue().icon().m_41720_() + "):");
            for (ItemStack stack : e.getValue().displayItems()) {
                sb.append(' ').append(stack.m_41720_()).append(" (").append(stack.m_41786_().getString()).append(')');
            }
            Host.out.println(sb);
        }
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.setDayTime(level.m_46468_() + 1);
            // A tick here only advances the day time and posts the tick events; no entities or
            // blocks are ticked as in the game.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            Host.runPending();
        }
        Host.out.println("[host] day time " + level.m_46468_());
    }
}
