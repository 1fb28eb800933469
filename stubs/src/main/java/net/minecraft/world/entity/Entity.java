// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * getServer gives null here unless overridden; the game returns the level's server.
 */
public abstract class Entity {
    private final UUID uuid;
    protected Level level;
    protected double x, y, z;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getServer */
    public MinecraftServer m_20194_() { return null; }

    /** distanceToSqr */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
