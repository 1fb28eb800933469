/*
 * Client job board filled from an S2CJobsData packet holding the job list, the player's current
 * job id and pending application id. Widget setup gives each visible row one button whose label,
 * enabled state and action follow from those ids; a click sends a C2SJobAction with the job id and
 * changes nothing locally, so the screen waits for applyData to replace its fields and rebuild.
 * Arrow buttons and the mouse wheel change the first visible index and rebuild, and render draws
 * the status line and row text at the same row offsets as the buttons.
 */
package com.zaltatia.cityeconomy.client.screen;

import com.zaltatia.cityeconomy.jobs.JobDefinition;
import com.zaltatia.cityeconomy.network.NetworkHandler;
import com.zaltatia.cityeconomy.network.packet.C2SJobAction;
import com.zaltatia.cityeconomy.network.packet.S2CJobsData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Scrollable job board: each job row shows salary, members and an apply/cancel/quit button. */
public class JobsScreen extends Screen {

    /**
     * Five 30 px rows starting at LIST_TOP 42 reach y 192, inside the 214 px panel.
     */
    private static final int PANEL_W = 290;
    private static final int PANEL_H = 214;
    private static final int ROW_H = 30;
    private static final int VISIBLE_ROWS = 5;
    private static final int LIST_TOP = 42;

    private List<S2CJobsData.JobEntry> jobs;
    /**
     * An empty string stands for no job and no application, as the render and button logic test
     * isEmpty.
     */
    private String myJobId;
    private String myApplicationJobId;

    private int scroll = 0;
    private int left, top;

    public JobsScreen(S2CJobsData data) {
        super(Component.m_237115_("screen.cityeconomy.jobs.title"));
        applyFields(data);
    }

    private void applyFields(S2CJobsData data) {
        this.jobs = data.jobs;
        this.myJobId = data.myJobId;
        this.myApplicationJobId = data.myApplicationJobId;
    }

    /** Applies new data, clamps the scroll position and rebuilds the widgets. */
    public void applyData(S2CJobsData data) {
        applyFields(data);
        // For example, scroll 4 with a list shrunk to 6 jobs gives a maximum of 1, so scroll
        // becomes 1.
        if (scroll > maxScroll()) {
            scroll = maxScroll();
        }
        this.m_232761_();
    }

    /**
     * 8 jobs give a maximum of 3; 5 or fewer give 0.
     */
    private int maxScroll() {
        return Math.max(0, jobs.size() - VISIBLE_ROWS);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        left = (this.f_96543_ - PANEL_W) / 2;
        top = (this.f_96544_ - PANEL_H) / 2;

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = scroll + i;
            if (index >= jobs.size()) break;
            S2CJobsData.JobEntry entry = jobs.get(index);
            JobDefinition def = entry.def();
            int y = top + LIST_TOP + i * ROW_H;

            Component label;
            boolean active;
            byte action;
            // Checks run in priority order: the held job offers quit and the pending application
            // offers cancel, even when that job is full. Any other pending application disables
            // applying elsewhere. A limited job at capacity shows full, and only the remaining
            // jobs get an enabled apply.
            if (def.id().equals(myJobId)) {
                label = Component.m_237115_("screen.cityeconomy.jobs.quit");
                active = true;
                action = C2SJobAction.QUIT;
            } else if (def.id().equals(myApplicationJobId)) {
                label = Component.m_237115_("screen.cityeconomy.jobs.cancel");
                active = true;
                action = C2SJobAction.CANCEL;
            } else if (!myApplicationJobId.isEmpty()) {
                label = Component.m_237115_("screen.cityeconomy.jobs.apply");
                active = false;
                action = C2SJobAction.APPLY;
            } else if (!def.unlimited() && entry.employed() >= def.capacity()) {
                label = Component.m_237115_("screen.cityeconomy.jobs.full");
                active = false;
                action = C2SJobAction.APPLY;
            } else {
                label = Component.m_237115_("screen.cityeconomy.jobs.apply");
                active = true;
                action = C2SJobAction.APPLY;
            }

            // Each button captures its own row's action and job id.
            Button button = Button.m_253074_(label, b -> NetworkHandler.CHANNEL.sendToServer(
                            new C2SJobAction(action, def.id())))
                    .m_252987_(left + PANEL_W - 66, y + 5, 58, 18).m_253136_();
            // Disabled rows still carry the APPLY action, but they cannot be clicked.
            button.f_93623_ = active;
            this.m_142416_(button);
        }

        if (jobs.size() > VISIBLE_ROWS) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
                if (scroll > 0) { scroll--; this.m_232761_(); }
            }).m_252987_(left + PANEL_W - 24, top + 4, 18, 14).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
                if (scroll < maxScroll()) { scroll++; this.m_232761_(); }
            }).m_252987_(left + PANEL_W - 24, top + 20, 18, 14).m_253136_());
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Unlike the ATM screen, the wheel is always consumed here; any step moves one row, and at
        // a limit nothing changes and no rebuild happens.
        int newScroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(delta)));
        if (newScroll != scroll) {
            scroll = newScroll;
            this.m_232761_();
        }
        return true;
    }

    /**
     * Falls back to a fixed item when the icon id does not parse, is unregistered or resolves to
     * Items.f_41852_.
     */
    private static Item iconItem(JobDefinition def) {
        ResourceLocation rl = ResourceLocation.m_135820_(def.icon());
        if (rl != null && ForgeRegistries.ITEMS.containsKey(rl)) {
            Item item = ForgeRegistries.ITEMS.getValue(rl);
            if (item != Items.f_41852_) {
                return item;
            }
        }
        return Items.f_42516_;
    }

    /**
     * A linear search of the current list; an id not in it is shown raw.
     */
    private String jobName(String id) {
        for (S2CJobsData.JobEntry entry : jobs) {
            if (entry.def().id().equals(id)) {
                return entry.def().name();
            }
        }
        return id;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xE0101820);
        g.m_280637_(left, top, PANEL_W, PANEL_H, 0xFF6C90A8);

        g.m_280653_(this.f_96547_, this.f_96539_, left + PANEL_W / 2, top + 6, 0xFFFFFF);

        Component status;
        // The held job takes priority over a pending application in the status line.
        if (!myJobId.isEmpty()) {
            status = Component.m_237110_("screen.cityeconomy.jobs.my_job", jobName(myJobId));
        } else if (!myApplicationJobId.isEmpty()) {
            status = Component.m_237110_("screen.cityeconomy.jobs.applying", jobName(myApplicationJobId));
        } else {
            status = Component.m_237115_("screen.cityeconomy.jobs.no_job");
        }
        g.m_280614_(this.f_96547_, status, left + 8, top + 20, 0xFFE080, false);

        super.m_88315_(g, mouseX, mouseY, partialTick);

        if (jobs.isEmpty()) {
            g.m_280614_(this.f_96547_,
                    Component.m_237115_("screen.cityeconomy.jobs.none"), left + 8, top + LIST_TOP + 8, 0xA0A0A0, false);
        }

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int index = scroll + i;
            if (index >= jobs.size()) break;
            S2CJobsData.JobEntry entry = jobs.get(index);
            JobDefinition def = entry.def();
            int y = top + LIST_TOP + i * ROW_H;

            // Job icon
            g.m_280480_(new ItemStack(iconItem(def)), left + 8, y + 4);

            // Name + salary
            Component line1 = Component.m_237113_(def.name()).m_130946_("  ").m_7220_(
                    Component.m_237110_("screen.cityeconomy.jobs.salary",
                            String.format("%,d", def.salary())));
            g.m_280614_(this.f_96547_, line1, left + 30, y + 3, 0xFFFFFF, false);

            // Members
            Component members = def.unlimited()
                    ? Component.m_237110_("screen.cityeconomy.jobs.members_unlimited", entry.employed())
                    : Component.m_237110_("screen.cityeconomy.jobs.members",
                            entry.employed(), def.capacity());
            // Right-aligned so the text ends 6 px left of the button column at PANEL_W - 66.
            g.m_280614_(this.f_96547_, members,
                    left + PANEL_W - 66 - this.f_96547_.m_92852_(members) - 6, y + 3, 0x80D0FF, false);

            // Description, truncated to a fixed width
            String desc = this.f_96547_.m_92834_(def.description(), 188);
            // 188 px from x = 30 ends at 218, 6 px left of the button column at PANEL_W - 66.
            g.m_280056_(this.f_96547_, desc, left + 30, y + 15, 0xA0A0A0, false);

            // Separators go only between rows, never below the last visible row or the last job.
            if (i < VISIBLE_ROWS - 1 && index < jobs.size() - 1) {
                g.m_280509_(left + 6, y + ROW_H - 2, left + PANEL_W - 6, y + ROW_H - 1, 0x30FFFFFF);
            }
        }
    }
}
