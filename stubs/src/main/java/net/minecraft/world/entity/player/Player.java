// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import com.mojang.authlib.GameProfile;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    protected Player(Level level, GameProfile profile) {
        super(profile.getId(), level);
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getMainHandItem: the selected hotbar slot, slot 0 here. */
    public ItemStack m_21205_() { return inventory.f_35974_.get(0); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return inventory.f_35976_.get(0); }

    /** sendSystemMessage */
    public abstract void m_213846_(Component message);

    /** drop: the stack falls at the player's feet. */
    public void m_36176_(ItemStack stack, boolean throwRandomly) {
        m_213846_(Component.m_237113_("(dropped " + stack + " at your feet)"));
    }
}
