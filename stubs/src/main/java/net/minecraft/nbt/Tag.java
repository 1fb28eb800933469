// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** An NBT value. Ids: 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
public interface Tag {
    /** getId */
    byte m_7060_();

    /** getAsString: the text of a string tag, the SNBT form of anything else. */
    default String m_7916_() {
        return toString();
    }

    /** copy (deep for containers and arrays). */
    Tag m_6426_();

    /** Host-only: writes the payload (no id, no name). */
    void write(DataOutput out) throws IOException;
}
