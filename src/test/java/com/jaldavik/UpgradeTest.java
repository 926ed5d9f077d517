/*
 * Checks the block's upgrade slots and what the upgrades change. It covers which items the slots
 * take and shift-click moves between hotbar and upgrade slots. It also checks craft time, energy
 * per craft and capacity for given counts, and the cut to stored energy when energy upgrades come
 * out.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class UpgradeTest {
    /**
     * Menu index of the first upgrade slot; index 0 is a slot that refuses upgrades.
     */
    private static final int FIRST_UPGRADE_SLOT = 9;
    /**
     * Menu index of the player's inventory slot 0, the slot the helper below fills.
     */
    private static final int FIRST_HOTBAR_SLOT = 45;

    private static AbstractContainerMenu open(Game game) {
        game.level.use(game.player, game.pos);
        return game.player.containerMenu;
    }

    /**
     * Fills inventory slot 0, shift-clicks it and returns what stays there: empty when all of it
     * moved, the whole stack when it was refused.
     */
    private static ItemStack shiftClickFromHotbar(Game game, AbstractContainerMenu menu, Item item, int count) {
        game.player.getInventory().m_6836_(0, new ItemStack(item, count));
        menu.m_7648_(game.player, FIRST_HOTBAR_SLOT);
        return game.player.getInventory().m_8020_(0);
    }

    @Test
    void onlyMekanismSpeedAndEnergyUpgradesGoIn() {
        var game = new Game().online();
        var menu = open(game);
        var slot = menu.f_38839_.get(FIRST_UPGRADE_SLOT);
        assertTrue(slot.m_5857_(new ItemStack(Game.SPEED)));
        assertTrue(slot.m_5857_(new ItemStack(Game.ENERGY)));
        assertFalse(slot.m_5857_(new ItemStack(Game.OTHER_UPGRADE)));
        assertFalse(menu.f_38839_.get(0).m_5857_(new ItemStack(Game.SPEED)));
        var rifle = new ItemStack(Game.RIFLE);
        // The item handler also refuses a rifle inserted directly, handing the same stack back.
        assertEquals(rifle, game.be.getUpgrades().insertItem(0, rifle, false));

        assertTrue(shiftClickFromHotbar(game, menu, Game.SPEED, 3).m_41619_());
        assertEquals(3, game.be.getUpgrades().getStackInSlot(0).m_41613_());
        assertEquals(5, shiftClickFromHotbar(game, menu, Game.OTHER_UPGRADE, 5).m_41613_());
        assertEquals(3, game.be.getSpeedUpgrades());
        assertTrue(game.be.getBuffer().getStackInSlot(0).m_41619_());

        // Shift-clicking the upgrade slot sends the three speed upgrades back to the player's
        // inventory slot 8, and the speed count falls to 0.
        menu.m_7648_(game.player, FIRST_UPGRADE_SLOT);
        assertEquals(0, game.be.getSpeedUpgrades());
        assertEquals(3, game.player.getInventory().m_8020_(8).m_41613_());
    }

    @Test
    void upgradesSetCraftTimeEnergyAndCapacityUpToTheCap() {
        var be = new Game().online().be;
        be.getUpgrades().setStackInSlot(0, new ItemStack(Game.SPEED, 2));
        assertEquals(20, be.getEffectiveCraftTime());
        assertEquals(12_800, be.getEffectiveEnergyPerCraft());
        // This replaces the speed stack in slot 0, so speed is now 0 and energy 3.
        be.getUpgrades().setStackInSlot(0, new ItemStack(Game.ENERGY, 3));
        assertEquals(40, be.getEffectiveCraftTime());
        assertEquals(4_400, be.getEffectiveEnergyPerCraft());
        // The capacities, 700,000 with 3 and 1,200,000 with 8 energy upgrades, fit 400,000 plus
        // 100,000 per upgrade, as does 800,000 with 4 in the next test.
        assertEquals(700_000, be.getEffectiveCapacity());
        // Counts add up across slots and stop at maxUpgradesPerType (8); the energy factor stops at 0.2.
        be.getUpgrades().setStackInSlot(1, new ItemStack(Game.ENERGY, 30));
        be.getUpgrades().setStackInSlot(2, new ItemStack(Game.SPEED, 5));
        be.getUpgrades().setStackInSlot(3, new ItemStack(Game.SPEED, 5));
        assertEquals(8, be.getEnergyUpgrades());
        assertEquals(8, be.getSpeedUpgrades());
        assertEquals(8, be.getEffectiveCraftTime());
        assertEquals(1_600, be.getEffectiveEnergyPerCraft());
        assertEquals(1_200_000, be.getEffectiveCapacity());
    }

    @Test
    void takingEnergyUpgradesOutClampsStoredEnergy() {
        var game = new Game().online();
        var menu = open(game);
        shiftClickFromHotbar(game, menu, Game.ENERGY, 4);
        game.powered(800_000);
        assertEquals(800_000, game.be.getEnergyFe());
        menu.m_7648_(game.player, FIRST_UPGRADE_SLOT);
        // With 4 upgrades, 800,000 fits; without them, 400,000 is left.
        assertEquals(400_000, game.be.getEnergyFe());
    }
}
