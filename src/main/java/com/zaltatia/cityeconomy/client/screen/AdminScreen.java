/*
 * Admin panel with two tabs: pending job applications with approve and deny buttons, and a list of
 * job definitions with a form that sends save or delete requests. Every piece of state (lists,
 * tab, scroll offsets, selection, form text, delete arming) lives in fields, and each change
 * rebuilds the widgets from those fields, so init never keeps widget state of its own. The server
 * answers each request with a fresh jobs payload through applyData. That call replaces the lists,
 * settles an outstanding save, drops a vanished selection and clamps the scroll offsets. save
 * checks input locally before anything is sent.
 */
package com.zaltatia.cityeconomy.client.screen;

import com.zaltatia.cityeconomy.jobs.JobDefinition;
import com.zaltatia.cityeconomy.network.NetworkHandler;
import com.zaltatia.cityeconomy.network.packet.C2SDeleteJob;
import com.zaltatia.cityeconomy.network.packet.C2SReviewApplication;
import com.zaltatia.cityeconomy.network.packet.C2SSaveJob;
import com.zaltatia.cityeconomy.network.packet.S2CJobsData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Admin screen: review pending job applications, and create/edit/delete
 * job definitions.
 */
public class AdminScreen extends Screen {
    /**
     * Panel size in pixels. Init centres the panel from these values and render draws its fill and
     * border at the same size.
     */
    private static final int PANEL_W = 310;
    private static final int PANEL_H = 234;

    private static final int TAB_APPROVALS = 0;
    private static final int TAB_EDIT = 1;

    /**
     * Rows shown per page. A list longer than this gets arrow buttons and wheel scrolling, and its
     * offset ranges from 0 to size minus this value.
     */
    private static final int APPROVAL_ROWS = 6;
    private static final int LIST_ROWS = 6;

    private List<S2CJobsData.JobEntry> jobs;
    private List<S2CJobsData.PendingEntry> pending;

    private int tab = TAB_APPROVALS;
    private int approvalScroll = 0;
    private int listScroll = 0;
    private int left;
    private int top;

    /** Selected job id (edit tab); null when nothing is selected or a new job is being created. */
    private String selectedJobId = null;
    /**
     * True while the form describes a job not yet saved. In that state the id box is editable and
     * no delete button is built. It is cleared only by picking a job from the list or by a refresh
     * that answers a save with MODE_SAVED.
     */
    private boolean creating = false;

    // editor fields
    private String fieldId = "";
    private String fieldName = "";
    private String fieldDesc = "";
    private String fieldSalary = "";
    private String fieldCapacity = "";
    private String fieldIcon = "";

    /**
     * Two-step delete: the first click arms it and relabels the button, the second sends the
     * request. A tab switch, a new selection, New or any refresh disarms it.
     */
    private boolean deleteArmed = false;
    /**
     * The last job definition sent. It stays non-null until the refresh that answers the save
     * decides whether to report success or failure.
     */
    private JobDefinition pendingSave = null;

    /**
     * Bottom status line: green for success, red for failure, grey while a save awaits its answer.
     */
    private Component message = Component.m_237119_();
    private int messageColor = 0xFFFFFF;

    public AdminScreen(S2CJobsData data) {
        super(Component.m_237115_("screen.cityeconomy.admin.title"));
        // The form strings start empty rather than at clearForm's defaults. The form is hidden
        // until New, which calls clearForm, or a list pick, which calls loadForm.
        this.jobs = data.jobs;
        this.pending = data.pending;
    }

    /** Called (via ClientPacketHandler) when the server pushes refreshed data. */
    public void applyData(S2CJobsData data) {
        this.jobs = data.jobs;
        this.pending = data.pending;

        // Only the refresh that answers the save reports its outcome, so a refresh for an earlier
        // request neither fails it nor passes a refused one, which stays in "New".
        if (pendingSave != null && data.mode != S2CJobsData.MODE_SYNC) {
            if (data.mode == S2CJobsData.MODE_SAVED) {
                creating = false;
                // The saved id becomes the selection. With creating now false, the next rebuild
                // makes the id box read-only and adds the delete button.
                selectedJobId = pendingSave.id();
                setMessage("msg.cityeconomy.job_saved", true, pendingSave.name());
            } else {
                setMessage("err.cityeconomy.save_failed", false);
            }
            pendingSave = null;
        }

        // A selected job missing from the new list, for example after a delete, is dropped and the
        // form is cleared. A form that is still creating is kept.
        if (!creating && selectedJobId != null && findJob(selectedJobId) == null) {
            selectedJobId = null;
            clearForm();
        }
        // Offsets are clamped to the new sizes. For example, with the approval offset at 4 and 7
        // pending entries, the offset becomes min(4, max(0, 7-6)) = 1, so entries 1 to 6 are
        // shown.
        approvalScroll = Math.min(approvalScroll, Math.max(0, pending.size() - APPROVAL_ROWS));
        listScroll = Math.min(listScroll, Math.max(0, jobs.size() - LIST_ROWS));
        deleteArmed = false;
        m_232761_();
    }

    /**
     * Linear search of the current list by id. Returns null when the id is absent.
     */
    private JobDefinition findJob(String id) {
        for (S2CJobsData.JobEntry e : jobs) {
            if (e.def().id().equals(id)) return e.def();
        }
        return null;
    }

    /**
     * Falls back to the raw id so that an application for a job missing from the list still shows
     * a label.
     */
    private String jobName(String id) {
        JobDefinition d = findJob(id);
        return d != null ? d.name() : id;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Defaults for a new job. Capacity -1 is the lowest value save accepts.
     */
    private void clearForm() {
        fieldId = "";
        fieldName = "";
        fieldDesc = "";
        fieldSalary = "";
        fieldCapacity = "-1";
        fieldIcon = "minecraft:paper";
    }

    /**
     * Numbers are turned into text so the boxes hold them like typed input, and save parses them
     * again.
     */
    private void loadForm(JobDefinition def) {
        fieldId = def.id();
        fieldName = def.name();
        fieldDesc = def.description();
        fieldSalary = String.valueOf(def.salary());
        fieldCapacity = String.valueOf(def.capacity());
        fieldIcon = def.icon();
    }

    private void setMessage(String key, boolean ok, Object... args) {
        message = Component.m_237110_(key, args);
        messageColor = ok ? 0x55FF55 : 0xFF5555;
    }

    @Override
    protected void m_7856_() {
        // Integer division centres the panel, and every widget and drawn label is placed relative
        // to left and top.
        left = (this.f_96543_ - PANEL_W) / 2;
        top = (this.f_96544_ - PANEL_H) / 2;

        Button tabApprovals = Button.m_253074_(Component.m_237115_("screen.cityeconomy.admin.tab.approvals"),
                b -> { tab = TAB_APPROVALS; deleteArmed = false; m_232761_(); })
                .m_252987_(left + 8, top + 22, 110, 18).m_253136_();
        // The current tab's button is made inactive so it reads as selected. Only the other tab's
        // button is clickable.
        tabApprovals.f_93623_ = tab != TAB_APPROVALS;
        m_142416_(tabApprovals);

        Button tabEdit = Button.m_253074_(Component.m_237115_("screen.cityeconomy.admin.tab.edit"),
                b -> { tab = TAB_EDIT; deleteArmed = false; m_232761_(); })
                .m_252987_(left + 8 + 114, top + 22, 110, 18).m_253136_();
        tabEdit.f_93623_ = tab != TAB_EDIT;
        m_142416_(tabEdit);

        // Only the widgets for the current tab are built on each rebuild.
        if (tab == TAB_APPROVALS) initApprovals();
        else initEdit();
    }

    private void initApprovals() {
        for (int i = 0; i < APPROVAL_ROWS; i++) {
            int idx = approvalScroll + i;
            if (idx >= pending.size()) break;
            S2CJobsData.PendingEntry e = pending.get(idx);
            // Rows are 26 px apart starting at top + 50, the same formula render uses, so the
            // buttons line up with the row text.
            final int rowY = top + 50 + i * 26;
            // Each button captures its entry's uuid when built. The entry is not removed locally;
            // it disappears when the server's refresh replaces the pending list.
            m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.admin.approve"),
                    b -> NetworkHandler.CHANNEL.sendToServer(new C2SReviewApplication(e.uuid(), true)))
                    .m_252987_(left + PANEL_W - 106, rowY, 48, 18).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.admin.deny"),
                    b -> NetworkHandler.CHANNEL.sendToServer(new C2SReviewApplication(e.uuid(), false)))
                    .m_252987_(left + PANEL_W - 54, rowY, 48, 18).m_253136_());
        }

        // Each arrow checks its own bound. With 8 pending entries the offset moves between 0 and
        // 2.
        if (pending.size() > APPROVAL_ROWS) {
            addScrollButtons(
                    () -> { if (approvalScroll > 0) { approvalScroll--; m_232761_(); } },
                    () -> { if (approvalScroll < pending.size() - APPROVAL_ROWS) { approvalScroll++; m_232761_(); } });
        }
    }

    /**
     * Both tabs put the arrows in the same top-right spot of the panel.
     */
    private void addScrollButtons(Runnable up, Runnable down) {
        m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> up.run())
                .m_252987_(left + PANEL_W - 24, top + 4, 18, 14).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> down.run())
                .m_252987_(left + PANEL_W - 24, top + 20, 18, 14).m_253136_());
    }

    private void initEdit() {
        // New drops any selection, resets the form to defaults and enters creating mode.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.admin.new"), b -> {
            creating = true;
            selectedJobId = null;
            deleteArmed = false;
            clearForm();
            m_232761_();
        }).m_252987_(left + 8, top + 48, 92, 16).m_253136_());

        for (int i = 0; i < LIST_ROWS; i++) {
            int idx = listScroll + i;
            if (idx >= jobs.size()) break;
            final JobDefinition def = jobs.get(idx).def();
            final int rowY = top + 68 + i * 20;
            // Picking a job leaves creating mode and copies the definition into the form strings.
            Button b = Button.m_253074_(Component.m_237113_(def.name()), btn -> {
                creating = false;
                selectedJobId = def.id();
                deleteArmed = false;
                loadForm(def);
                m_232761_();
            }).m_252987_(left + 8, rowY, 92, 18).m_253136_();
            // The selected job's button is inactive as a highlight. While creating, every button
            // stays clickable.
            b.f_93623_ = !def.id().equals(selectedJobId) || creating;
            m_142416_(b);
        }
        if (jobs.size() > LIST_ROWS) {
            addScrollButtons(
                    () -> { if (listScroll > 0) { listScroll--; m_232761_(); } },
                    () -> { if (listScroll < jobs.size() - LIST_ROWS) { listScroll++; m_232761_(); } });
        }

        // With no selection and no new job, only the list is built, and render shows a hint in
        // place of the form.
        if (!creating && selectedJobId == null) {
            return;
        }

        final int fx = left + 110;
        final int fw = PANEL_W - 118;

        EditBox idBox = new EditBox(this.f_96547_, fx, top + 58, fw, 16,
                Component.m_237115_("screen.cityeconomy.admin.field.id"));
        idBox.m_94199_(32);
        // The filter rejects edits that would leave anything outside lowercase letters, digits and
        // underscore. save checks again with a pattern that also rejects an empty id.
        idBox.m_94153_(s -> s.matches("[a-z0-9_]*"));
        idBox.m_94144_(fieldId);
        idBox.m_94151_(s -> fieldId = s);
        idBox.m_94186_(creating); // id is the key; fixed once saved
        m_142416_(idBox);

        EditBox nameBox = new EditBox(this.f_96547_, fx, top + 88, fw, 16,
                Component.m_237115_("screen.cityeconomy.admin.field.name"));
        nameBox.m_94199_(32);
        nameBox.m_94144_(fieldName);
        nameBox.m_94151_(s -> fieldName = s);
        m_142416_(nameBox);

        EditBox descBox = new EditBox(this.f_96547_, fx, top + 118, fw, 16,
                Component.m_237115_("screen.cityeconomy.admin.field.desc"));
        descBox.m_94199_(120);
        descBox.m_94144_(fieldDesc);
        descBox.m_94151_(s -> fieldDesc = s);
        m_142416_(descBox);

        EditBox salaryBox = new EditBox(this.f_96547_, fx, top + 148, 88, 16,
                Component.m_237115_("screen.cityeconomy.admin.field.salary"));
        salaryBox.m_94199_(10);
        // Digits only, at most 10, so "9999999999" still fits the long parse in save.
        salaryBox.m_94153_(s -> s.matches("\\d*"));
        salaryBox.m_94144_(fieldSalary);
        salaryBox.m_94151_(s -> fieldSalary = s);
        m_142416_(salaryBox);

        EditBox capBox = new EditBox(this.f_96547_, fx + 98, top + 148, 88, 16,
                Component.m_237115_("screen.cityeconomy.admin.field.capacity"));
        capBox.m_94199_(6);
        // An optional leading minus is allowed. A lone "-" passes this filter but fails to parse
        // in save, which reports an invalid amount.
        capBox.m_94153_(s -> s.matches("-?\\d*"));
        capBox.m_94144_(fieldCapacity);
        capBox.m_94151_(s -> fieldCapacity = s);
        m_142416_(capBox);

        EditBox iconBox = new EditBox(this.f_96547_, fx, top + 178, fw, 16,
                Component.m_237115_("screen.cityeconomy.admin.field.icon"));
        iconBox.m_94199_(64);
        iconBox.m_94144_(fieldIcon);
        iconBox.m_94151_(s -> fieldIcon = s);
        m_142416_(iconBox);

        m_142416_(Button.m_253074_(Component.m_237115_("screen.cityeconomy.admin.save"), b -> save())
                .m_252987_(fx, top + 200, 70, 18).m_253136_());

        // Delete exists only for a job already saved.
        if (!creating) {
            Button delBtn = Button.m_253074_(
                    Component.m_237115_(deleteArmed ? "screen.cityeconomy.admin.delete_confirm" : "screen.cityeconomy.admin.delete"),
                    b -> {
                        if (!deleteArmed) {
                            deleteArmed = true;
                            m_232761_();
                        } else {
                            // After the server deletes the job, its refresh no longer lists it,
                            // and applyData clears the selection and the form.
                            NetworkHandler.CHANNEL.sendToServer(new C2SDeleteJob(selectedJobId));
                        }
                    }).m_252987_(fx + 78, top + 200, 108, 18).m_253136_();
            m_142416_(delBtn);
        }
    }

    /**
     * Validates locally in order: id, name, number parsing, then ranges. The first failure sets a
     * message and nothing is sent. The outcome is reported when the answer to the save arrives.
     */
    private void save() {
        String id = fieldId.trim();
        if (!id.matches("[a-z0-9_]+")) {
            setMessage("err.cityeconomy.invalid_job_def", false, "bad_id");
            return;
        }
        if (fieldName.isBlank()) {
            setMessage("err.cityeconomy.invalid_job_def", false, "bad_name");
            return;
        }
        final long salary;
        final int capacity;
        try {
            salary = Long.parseLong(fieldSalary.trim());
            capacity = Integer.parseInt(fieldCapacity.trim());
        } catch (NumberFormatException e) {
            setMessage("err.cityeconomy.invalid_amount", false);
            return;
        }
        // Salary 0 and capacity -1 pass. Capacity -2 or a negative salary is refused.
        if (salary < 0 || capacity < -1) {
            setMessage("err.cityeconomy.invalid_amount", false);
            return;
        }
        // Text fields are trimmed. Description and icon are not checked here.
        JobDefinition def = new JobDefinition(id, fieldName.trim(), fieldDesc.trim(),
                salary, capacity, fieldIcon.trim());
        // Remembered so the next non-sync refresh can report the outcome and select this id.
        pendingSave = def;
        // creating is sent as it stands and stays true until the server answers that it saved.
        NetworkHandler.CHANNEL.sendToServer(new C2SSaveJob(def, creating));
        message = Component.m_237115_("screen.cityeconomy.admin.saving");
        messageColor = 0xA0A0A0;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // signum turns any wheel delta into -1, 0 or 1, so one notch moves one row, and a positive
        // delta lowers the offset. With 9 jobs the maximum offset is 3. At offset 3 a delta of -1
        // gives min(3, 4) = 3, so nothing changes and no rebuild happens.
        int d = (int) Math.signum(delta);
        if (tab == TAB_APPROVALS && pending.size() > APPROVAL_ROWS) {
            int next = Math.max(0, Math.min(pending.size() - APPROVAL_ROWS, approvalScroll - d));
            if (next != approvalScroll) { approvalScroll = next; m_232761_(); }
        } else if (tab == TAB_EDIT && jobs.size() > LIST_ROWS) {
            int next = Math.max(0, Math.min(jobs.size() - LIST_ROWS, listScroll - d));
            if (next != listScroll) { listScroll = next; m_232761_(); }
        }
        // The scroll event is reported as handled even when the offset did not move.
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // The panel fill and border are drawn before the widgets so the widgets sit on top of
        // them.
        g.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xE0101820);
        g.m_280637_(left, top, PANEL_W, PANEL_H, 0xFF6C90A8);
        g.m_280653_(this.f_96547_, this.f_96539_, left + PANEL_W / 2, top + 6, 0xFFFFFF);

        // Widgets are drawn first, then the row text and labels, which are layered over them.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        if (tab == TAB_APPROVALS) {
            if (pending.isEmpty()) {
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.no_pending"),
                        left + 8, top + 56, 0xA0A0A0, false);
            }
            for (int i = 0; i < APPROVAL_ROWS; i++) {
                int idx = approvalScroll + i;
                if (idx >= pending.size()) break;
                S2CJobsData.PendingEntry e = pending.get(idx);
                int y = top + 50 + i * 26;
                String text = e.playerName() + " → " + jobName(e.jobId());
                // The text is cut to 190 px, so it ends at left + 198, before the approve button
                // at left + 204.
                g.m_280056_(this.f_96547_, this.f_96547_.m_92834_(text, 190), left + 8, y + 5, 0xFFFFFF, false);
            }
        } else {
            if (!creating && selectedJobId == null) {
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.select_hint"),
                        left + 110, top + 60, 0xA0A0A0, false);
            } else {
                final int fx = left + 110;
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.field.id"), fx, top + 48, 0xA0C0D0, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.field.name"), fx, top + 78, 0xA0C0D0, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.field.desc"), fx, top + 108, 0xA0C0D0, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.field.salary"), fx, top + 138, 0xA0C0D0, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.field.capacity"), fx + 98, top + 138, 0xA0C0D0, false);
                g.m_280614_(this.f_96547_, Component.m_237115_("screen.cityeconomy.admin.field.icon"), fx, top + 168, 0xA0C0D0, false);
                // The icon preview resolves the typed text. A string that is not a valid location
                // yields null, and an unregistered id draws nothing.
                ResourceLocation iconRl = ResourceLocation.m_135820_(fieldIcon.trim());
                if (iconRl != null && ForgeRegistries.ITEMS.containsKey(iconRl)) {
                    g.m_280480_(new ItemStack(ForgeRegistries.ITEMS.getValue(iconRl)), fx + fw() - 18, top + 164);
                }
            }
        }

        // The status line is drawn on both tabs, and a message stays until another one replaces
        // it.
        g.m_280614_(this.f_96547_, message, left + 8, top + PANEL_H - 12, messageColor, false);
    }

    /**
     * Same width as the form boxes in initEdit, so the icon preview sits at their right edge.
     */
    private int fw() {
        return PANEL_W - 118;
    }
}
