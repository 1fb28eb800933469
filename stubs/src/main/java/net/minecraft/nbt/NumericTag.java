// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.nbt;

/** A number tag; CompoundTag's number getters read any of them. */
public interface NumericTag extends Tag {
    Number asNumber();

    default int asInt() {
        return asNumber().intValue();
    }

    default long asLong() {
        return asNumber().longValue();
    }

    @Override
    default Tag m_6426_() {
        return this;
    }
}
