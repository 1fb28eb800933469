// Stand-in for the host (Minecraft/Forge/Brigadier): not the game's code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected long dayTime;

    /** getBlockState: air where nothing was placed. */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Block.AIR.m_49966_());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /** isClientSide */
    public abstract boolean m_5776_();

    /** getDayTime */
    public long m_46468_() { return dayTime; }
}
