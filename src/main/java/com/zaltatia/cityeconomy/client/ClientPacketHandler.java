/*
 * Routes server-to-client packets to screens. An open-ATM packet replaces the current screen with
 * a new ATM screen. An ATM result only reaches an ATM screen that is still showing. Jobs data
 * either opens the player or admin jobs screen, or refreshes whichever of the two is showing.
 */
package com.zaltatia.cityeconomy.client;

import com.zaltatia.cityeconomy.client.screen.AdminScreen;
import com.zaltatia.cityeconomy.client.screen.AtmScreen;
import com.zaltatia.cityeconomy.client.screen.JobsScreen;
import com.zaltatia.cityeconomy.network.packet.S2CAtmResult;
import com.zaltatia.cityeconomy.network.packet.S2CJobsData;
import com.zaltatia.cityeconomy.network.packet.S2COpenAtmScreen;

import net.minecraft.client.Minecraft;

/**
 * Client-only packet handlers.
 */
public class ClientPacketHandler {

    public static void handleOpenAtm(S2COpenAtmScreen msg) {
        Minecraft.m_91087_().m_91152_(new AtmScreen(msg));
    }

    public static void handleAtmResult(S2CAtmResult msg) {
        // A result that arrives after the player has left the ATM screen is dropped without
        // effect.
        if (Minecraft.m_91087_().f_91080_ instanceof AtmScreen screen) {
            screen.applyResult(msg);
        }
    }

    public static void handleJobsData(S2CJobsData msg) {
        Minecraft mc = Minecraft.m_91087_();
        // Any mode other than the two that open a screen only refreshes whichever of the two is
        // open, and is ignored when neither is.
        switch (msg.mode) {
            case S2CJobsData.MODE_OPEN_PLAYER -> mc.m_91152_(new JobsScreen(msg));
            case S2CJobsData.MODE_OPEN_ADMIN -> mc.m_91152_(new AdminScreen(msg));
            default -> {
                if (mc.f_91080_ instanceof JobsScreen screen) {
                    screen.applyData(msg);
                } else if (mc.f_91080_ instanceof AdminScreen screen) {
                    screen.applyData(msg);
                }
            }
        }
    }
}
