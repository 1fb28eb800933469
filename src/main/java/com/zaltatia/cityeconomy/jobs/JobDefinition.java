package com.zaltatia.cityeconomy.jobs;

import net.minecraft.network.FriendlyByteBuf;

/**
 * One job as an admin defines it. Stored in the jobs JSON file and sent whole in packets.
 *
 * @param salary   paid once per in-game day to each holder; 0 pays nothing.
 * @param capacity most holders at once; -1 means unlimited.
 * @param icon     item id shown beside the job; an unknown id shows paper on the client.
 */
public record JobDefinition(String id, String name, String description, long salary, int capacity, String icon) {

    /**
     * The same limits as the admin editor's boxes: id up to 32 of [a-z0-9_], name up to 32,
     * description up to 120, icon up to 64.
     */
    private static final int MAX_ID = 32;
    private static final int MAX_NAME = 32;
    private static final int MAX_DESCRIPTION = 120;
    private static final int MAX_ICON = 64;

    public boolean unlimited() {
        return capacity == -1;
    }

    /**
     * Server-side check of what AdminScreen.save and its edit boxes check on the client, since a
     * packet or a hand-edited file can carry anything.
     *
     * @return null when acceptable, otherwise a short problem text such as "bad_id".
     */
    public String validate() {
        if (id == null || id.isEmpty() || id.length() > MAX_ID || !id.matches("[a-z0-9_]+")) {
            return "bad_id";
        }
        // Blank names are refused as on the client; the length is the name box's limit.
        if (name == null || name.isBlank() || name.length() > MAX_NAME) {
            return "bad_name";
        }
        // An empty description is fine, the form sends "" when the box is left empty.
        if (description == null || description.length() > MAX_DESCRIPTION) {
            return "bad_description";
        }
        // Salary 0 and capacity -1 are the lowest values save() accepts.
        if (salary < 0) {
            return "bad_salary";
        }
        if (capacity < -1) {
            return "bad_capacity";
        }
        // An empty icon is allowed: JobsScreen falls back to paper for any id it can't resolve.
        if (icon == null || icon.length() > MAX_ICON) {
            return "bad_icon";
        }
        return null;
    }

    /**
     * Write order: id, name, description, salary, capacity, icon. read uses the same order.
     * Capacity goes as a VarInt; -1 takes five bytes and reads back as -1.
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130070_(id);
        buf.m_130070_(name);
        buf.m_130070_(description);
        buf.writeLong(salary);
        buf.m_130130_(capacity);
        buf.m_130070_(icon);
    }

    public static JobDefinition read(FriendlyByteBuf buf) {
        String id = buf.m_130277_();
        String name = buf.m_130277_();
        String description = buf.m_130277_();
        long salary = buf.readLong();
        int capacity = buf.m_130242_();
        String icon = buf.m_130277_();
        return new JobDefinition(id, name, description, salary, capacity, icon);
    }
}
