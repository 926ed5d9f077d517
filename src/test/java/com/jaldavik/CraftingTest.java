/*
 * Drives the machine through its states. A pushed job waits its craft time, spends energy only on
 * completion and lands in the network. The queue limit makes the machine busy, and a missing
 * network or energy holds it back. A full network spills into the buffer, and a full buffer stops
 * work until room appears.
 */
package com.jaldavik;

import static com.jaldavik.blockentity.ArmoryAssemblerBlockEntity.STATE_CRAFTING;
import static com.jaldavik.blockentity.ArmoryAssemblerBlockEntity.STATE_IDLE;
import static com.jaldavik.blockentity.ArmoryAssemblerBlockEntity.STATE_NO_POWER;
import static com.jaldavik.blockentity.ArmoryAssemblerBlockEntity.STATE_OFFLINE;
import static com.jaldavik.blockentity.ArmoryAssemblerBlockEntity.STATE_OUTPUT_BLOCKED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.stacks.KeyCounter;

import com.jaldavik.block.ArmoryAssemblerBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CraftingTest {
    @AfterEach
    void defaults() {
        Game.config();
    }

    /**
     * Reads the block's ACTIVE value at the assembler's position.
     */
    private static boolean active(Game game) {
        return game.level.m_8055_(game.pos).m_61143_(ArmoryAssemblerBlock.ACTIVE);
    }

    @Test
    void pushedPatternIsCraftedAfterItsTimeAndLandsInTheNetwork() {
        var game = new Game().online().powered(100_000);
        assertEquals(STATE_IDLE, game.be.getMachineState());
        assertTrue(game.push(game.pattern("ammo/rifle_ammo")));
        // After 39 of the default 40 ticks nothing is output yet and no energy is spent. The 40th
        // tick delivers 30 ammo and takes 8,000 FE, leaving 92,000.
        game.tick(39);
        assertEquals(STATE_CRAFTING, game.be.getMachineState());
        assertTrue(active(game));
        assertEquals(0, game.stored(Game.AMMO));
        assertEquals(100_000, game.be.getEnergyFe());
        game.tick(1);
        assertEquals(30, game.stored(Game.AMMO));
        assertEquals(92_000, game.be.getEnergyFe());
        assertEquals(STATE_IDLE, game.be.getMachineState());
        assertFalse(active(game));

        // Ignoring the recipe's count, the next craft adds one item, not 30: 30 + 1 = 31.
        Game.config("respectRecipeOutputCount = false");
        game.push(game.pattern("ammo/rifle_ammo"));
        game.tick(40);
        assertEquals(31, game.stored(Game.AMMO));
    }

    @Test
    void fullQueueIsBusyAndRefusesPushes() {
        // With a limit of two, the second push fills the queue and makes the machine busy, so a
        // third push is refused.
        Game.config("maxQueue = 2");
        var game = new Game().online();
        var ammo = game.pattern("ammo/rifle_ammo");
        assertTrue(game.push(ammo));
        assertFalse(game.be.isBusy());
        assertTrue(game.push(ammo));
        assertTrue(game.be.isBusy());
        assertFalse(game.push(ammo));
        assertEquals(2, game.be.getQueueSize());
    }

    @Test
    void withoutEnergyOrNetworkItWaits() {
        // Placed on an unpowered grid without channels, the machine stays offline and makes no
        // progress despite 100,000 FE.
        var game = new Game().placed();
        game.push(game.pattern("ammo/rifle_ammo"));
        game.powered(100_000).tick(50);
        assertEquals(STATE_OFFLINE, game.be.getMachineState());
        assertFalse(active(game));
        assertEquals(0, game.be.getProgress());

        // Setting 7,999 × 2.5 J replaces the stored energy with 7,999 FE, one short of the 8,000 a
        // craft costs. That leaves the machine in NO_POWER with no progress until one more FE
        // makes exactly 8,000, all of which is spent.
        game.be.setEnergy(0, mekanism.api.math.FloatingLong.create(7_999 * 2.5));
        game.grid.setPowered(true);
        game.grid.setChannels(true);
        game.tick(50);
        assertEquals(STATE_NO_POWER, game.be.getMachineState());
        assertEquals(0, game.be.getProgress());
        game.powered(1).tick(40);
        assertEquals(30, game.stored(Game.AMMO));
        assertEquals(0, game.be.getEnergyFe());
    }

    @Test
    void fullNetworkFillsTheBufferWhichFlowsBackOnceThereIsRoom() {
        var game = new Game().online().powered(100_000);
        // Storage is filled to its 20-item capacity. Raising it to 30 leaves room for 10 ammo, so
        // 20 go to buffer slot 0. At 35 five more flow back, and at 100 all 30 are stored.
        game.fillStorage(20);
        game.grid.getStorageService().setCapacity(30);
        game.push(game.pattern("ammo/rifle_ammo"));
        game.tick(40);
        assertEquals(10, game.stored(Game.AMMO));
        assertEquals(20, game.be.getBuffer().getStackInSlot(0).m_41613_());
        game.grid.getStorageService().setCapacity(35);
        game.tick(1);
        assertEquals(15, game.be.getBuffer().getStackInSlot(0).m_41613_());
        game.grid.getStorageService().setCapacity(100);
        game.tick(1);
        assertEquals(30, game.stored(Game.AMMO));
        assertTrue(game.be.getBuffer().getStackInSlot(0).m_41619_());
    }

    @Test
    void fullNetworkAndBufferStopSpendingTimeAndEnergy() {
        var game = new Game().online().powered(100_000);
        game.fillStorage(10);
        // With slots 0 to 7 full and slot 8 holding 40 ammo, the 30-ammo output has nowhere to go.
        // The machine neither advances nor spends energy, and clearing slot 0 lets the craft
        // finish into it.
        for (int i = 0; i < 8; i++) game.be.getBuffer().setStackInSlot(i, new ItemStack(Game.STEEL, 64));
        game.be.getBuffer().setStackInSlot(8, new ItemStack(Game.AMMO, 40));
        game.push(game.pattern("ammo/rifle_ammo"));
        game.tick(100);
        assertEquals(STATE_OUTPUT_BLOCKED, game.be.getMachineState());
        assertEquals(0, game.be.getProgress());
        assertEquals(100_000, game.be.getEnergyFe());
        game.be.getBuffer().setStackInSlot(0, ItemStack.f_41583_);
        game.tick(40);
        assertEquals(0, game.be.getQueueSize());
        assertEquals(30, game.be.getBuffer().getStackInSlot(0).m_41613_());
    }

    @Test
    void craftingMachinePushPathQueuesTheSameWay() {
        var game = new Game().online().powered(100_000);
        // Pushing through the crafting-machine capability, with no inputs and any side, queues
        // like the provider path; rifle_b then stores two rifles.
        ICraftingMachine machine = game.be.getCapability(CapabilityManager.get(new CapabilityToken<ICraftingMachine>() {}))
                .resolve().orElseThrow();
        assertTrue(machine.acceptsPlans());
        assertTrue(machine.pushPattern(game.pattern("gun/rifle_b"), new KeyCounter[0], Direction.UP));
        game.tick(40);
        assertEquals(2, game.stored(Game.RIFLE));
    }
}
