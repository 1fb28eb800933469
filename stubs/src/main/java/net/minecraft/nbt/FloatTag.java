// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements NumericTag {
    @Override public byte m_7060_() { return 5; }
    @Override public Number asNumber() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public String toString() { return value + "f"; }

    @Override public int asInt() { return (int) Math.floor(value); }
    @Override public long asLong() { return (long) Math.floor(value); }
}
