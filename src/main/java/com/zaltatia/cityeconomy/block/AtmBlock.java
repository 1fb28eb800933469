package com.zaltatia.cityeconomy.block;

import com.zaltatia.cityeconomy.network.NetworkHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The ATM block. A right-click only opens the screen; every ATM action is decided on the server
 * when the screen's requests arrive (see C2SAtmAction).
 */
public class AtmBlock extends Block {

    public AtmBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only the server sends the screen, since it carries the balance and denominations. The
        // client side just reports success so the hand swings.
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.openAtmScreen(serverPlayer, pos);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
