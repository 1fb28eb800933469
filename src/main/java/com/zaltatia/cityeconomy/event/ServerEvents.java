package com.zaltatia.cityeconomy.event;

import com.zaltatia.cityeconomy.CityEconomyMod;
import com.zaltatia.cityeconomy.command.EcoCommands;
import com.zaltatia.cityeconomy.data.EconomySavedData;
import com.zaltatia.cityeconomy.economy.CurrencyService;
import com.zaltatia.cityeconomy.economy.InvoiceService;
import com.zaltatia.cityeconomy.integration.IcCardHelper;
import com.zaltatia.cityeconomy.jobs.EmploymentService;
import com.zaltatia.cityeconomy.jobs.JobsManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side Forge event handlers, registered as a class on MinecraftForge.EVENT_BUS by
 * CityEconomyMod, so every handler is static.
 */
public class ServerEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        EcoCommands.register(event.getDispatcher());
    }

    /**
     * Runs once the worlds exist: the currency file lives in the world folder and the IC card is
     * looked up in the item registry, both only readable here.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        CurrencyService.reload(server);
        IcCardHelper.resolve();
        // As in /eco admin reloadjobs, employment is never reconciled against a job list that
        // failed to load, which would drop every job's employees.
        if (JobsManager.load()) {
            EmploymentService.reconcile(server);
        } else {
            CityEconomyMod.LOGGER.warn("[cityeconomy] Jobs file could not be read; employment left unchanged");
        }
    }

    /** Static state would otherwise carry over into the next world opened in the same game. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        CurrencyService.clear();
        InvoiceService.clearCooldowns();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        EconomySavedData data = EconomySavedData.get(server);
        // The name index lets /pay and /invoice reach this player while offline.
        data.rememberPlayer(player.m_36316_().getName(), player.m_20148_());
        // Notices queued while offline are delivered in the order they were queued.
        for (EconomySavedData.Notice notice : data.drainNotices(player.m_20148_())) {
            player.m_213846_(Component.m_237110_(notice.key(), notice.args().toArray()));
        }
    }

    /** Fired at both ends of every tick; payday runs once per tick, after the world ticked. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        EmploymentService.payday(event.getServer());
    }
}
