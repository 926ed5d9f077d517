/*
 * Defines a directional machine block whose state carries FACING and an ACTIVE flag, and pairs
 * each placed block with an ArmoryAssemblerBlockEntity. Ticking is handed to that entity's static
 * serverTick, but only where level.f_46443_ is false. Interacting opens the entity's menu through
 * NetworkHooks, and the ACTIVE flag alone decides the emitted light. When the block gives way, the
 * contents of the entity's buffer and upgrades handlers are dropped into the world. The block
 * entity owns all inventory; this class only reads it.
 */
package com.jaldavik.block;

import com.jaldavik.ModRegistry;
import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class ArmoryAssemblerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * The renderer also reads ACTIVE, to switch on the hologram; nothing in this class ever sets
     * it to true.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    /**
     * Light level emitted while ACTIVE is true; an inactive block emits 0.
     */
    private static final int ACTIVE_LIGHT = 7;

    public ArmoryAssemblerBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(3f, 10f).m_60918_(SoundType.f_56743_));
        // The default state must give every declared property a value; here it faces north and is
        // inactive.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // On placement FACING comes from the context's direction passed through m_122424_, and
        // ACTIVE always starts false, whatever state was registered.
        return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_()).m_61124_(ACTIVE, false);
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(ACTIVE) ? ACTIVE_LIGHT : 0;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ArmoryAssemblerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is true, so serverTick never runs on that side.
        if (level.f_46443_) return null;
        return m_152132_(type, ModRegistry.ARMORY_ASSEMBLER_BE.get(),
                (l, p, s, be) -> ArmoryAssemblerBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only when f_46443_ is false, the block entity at pos is an assembler and
        // the player is a ServerPlayer. The entity itself serves as the menu provider and pos is
        // sent along as extra data.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ArmoryAssemblerBlockEntity be && player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, be, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The drop loops run only when the new state's block fails the m_60713_ test and an
        // assembler entity is still found at pos; otherwise only super runs.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ArmoryAssemblerBlockEntity be) {
            for (int i = 0; i < be.getBuffer().getSlots(); i++) {
                ItemStack s = be.getBuffer().getStackInSlot(i);
                // Each non-empty stack is spawned at the block's centre, offset 0.5 on every axis;
                // empty slots are skipped.
                if (!s.m_41619_()) Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
            }
            // Upgrade slots are emptied the same way, after every buffer slot.
            for (int i = 0; i < be.getUpgrades().getSlots(); i++) {
                ItemStack s = be.getUpgrades().getStackInSlot(i);
                if (!s.m_41619_()) Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
            }
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Returning MODEL keeps the block's own model drawn alongside the block-entity renderer's
        // hologram geometry.
        return RenderShape.MODEL;
    }
}
