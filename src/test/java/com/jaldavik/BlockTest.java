/*
 * Checks the block itself: it faces back toward the placing player, gives light only while ACTIVE,
 * drops its buffer and upgrade stacks when broken and leaves the grid, and keeps its block entity
 * when crafting changes ACTIVE.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldavik.block.ArmoryAssemblerBlock;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BlockTest {
    @Test
    void placedBlockFacesThePlayerAndLightsOnlyWhenActive() {
        var game = new Game();
        game.player.setFacing(Direction.EAST);
        game.placed();
        var state = game.level.m_8055_(game.pos);
        var block = ModRegistry.ARMORY_ASSEMBLER_BLOCK.get();
        // A player facing east gets a block facing west, toward them.
        assertEquals(Direction.WEST, state.m_61143_(ArmoryAssemblerBlock.FACING));
        assertFalse(state.m_61143_(ArmoryAssemblerBlock.ACTIVE));
        assertEquals(0, block.getLightEmission(state, game.level, game.pos));
        // Light is 0 while inactive and 7 once ACTIVE is set on the same state.
        assertEquals(7, block.getLightEmission(state.m_61124_(ArmoryAssemblerBlock.ACTIVE, true), game.level, game.pos));
    }

    @Test
    void breakingDropsBufferAndUpgradesAndLeavesTheGrid() {
        var game = new Game().online();
        game.be.getBuffer().setStackInSlot(4, new ItemStack(Game.AMMO, 20));
        game.be.getUpgrades().setStackInSlot(0, new ItemStack(Game.SPEED, 2));
        game.be.getUpgrades().setStackInSlot(8, new ItemStack(Game.ENERGY, 1));
        game.level.m_46961_(game.pos, true);
        // Drops come in slot order: buffer slot 4 first, then upgrade slots 0 and 8.
        assertEquals(List.of("20 example:rifle_ammo", "2 mekanism:upgrade_speed", "1 mekanism:upgrade_energy"),
                game.level.drops().stream().map(ItemStack::toString).toList());
        assertNull(game.level.m_7702_(game.pos));
        assertTrue(game.be.m_58901_());
        // Once broken, the machine's patterns are gone from the grid as well.
        assertTrue(game.grid.getCraftingService().getPatterns().isEmpty());
    }

    @Test
    void stateChangesKeepTheBlockEntityAndDropNothing() {
        var game = new Game().online().powered(10_000);
        // The buffer is seeded so that a drop caused by the state change would show up in the
        // drops list.
        game.be.getBuffer().setStackInSlot(0, new ItemStack(Game.AMMO, 5));
        game.push(game.pattern("ammo/rifle_ammo"));
        game.tick(1);
        assertTrue(game.level.m_8055_(game.pos).m_61143_(ArmoryAssemblerBlock.ACTIVE));
        assertEquals(game.be, game.level.m_7702_(game.pos));
        assertTrue(game.level.drops().isEmpty());
    }
}
