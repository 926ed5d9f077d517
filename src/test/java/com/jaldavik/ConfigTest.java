/*
 * Shows that edited config values reach a running machine and that out-of-range values fall back
 * to the defaults.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * The config is shared through the one loaded mod, so each test's edits are reset to defaults
     * afterwards.
     */
    @AfterEach
    void defaults() {
        Game.config();
    }

    @Test
    void editedValuesChangeTheMachine() {
        var game = new Game().online().powered(1_000);
        Game.config("craftTimeTicks = 5", "energyPerCraft = 300");
        assertEquals(5, game.be.getEffectiveCraftTime());
        game.push(game.pattern("ammo/rifle_ammo"));
        game.tick(4);
        assertEquals(0, game.stored(Game.AMMO));
        game.tick(1);
        assertEquals(30, game.stored(Game.AMMO));
        // A 5-tick craft at 300 FE takes 1,000 down to 700.
        assertEquals(700, game.be.getEnergyFe());
    }

    @Test
    void outOfRangeValuesFallBackToDefaults() {
        // Each value is out of range, so each falls back: 40 ticks, 8,000 FE and 0.15.
        Game.config("craftTimeTicks = 5000", "energyPerCraft = -1", "energyUpgradeEnergySaving = 1.5");
        var game = new Game().online();
        assertEquals(40, game.be.getEffectiveCraftTime());
        assertEquals(8_000, game.be.getEffectiveEnergyPerCraft());
        assertEquals(0.15, AmtzConfig.energyUpgradeEnergySaving());
    }
}
