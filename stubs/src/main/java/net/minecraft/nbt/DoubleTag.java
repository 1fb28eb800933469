// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
    @Override public byte m_7060_() { return 6; }
    @Override public Number asNumber() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public String toString() { return value + "d"; }

    @Override public int asInt() { return (int) Math.floor(value); }
    @Override public long asLong() { return (long) Math.floor(value); }
}
