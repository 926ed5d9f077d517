/*
 * Checks both energy interfaces on one store of 400,000 FE. Forge energy is received up to
 * capacity and cannot be extracted, and Mekanism joules convert at 2.5 per FE.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;
import mekanism.api.math.FloatingLong;

import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

class EnergyTest {
    @Test
    void forgeEnergyIsReceivedUpToCapacityAndNeverExtracted() {
        var be = new Game().online().be;
        var fe = be.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow();
        // 399,000 fits, leaving 1,000 of room. The simulated receive reports that 1,000 without
        // storing it, the real one fills the store, and the next receive gets 0.
        assertEquals(399_000, fe.receiveEnergy(399_000, false));
        assertEquals(1_000, fe.receiveEnergy(5_000, true));
        assertEquals(1_000, fe.receiveEnergy(5_000, false));
        assertEquals(0, fe.receiveEnergy(5_000, false));
        assertEquals(400_000, fe.getEnergyStored());
        assertFalse(fe.canExtract());
    }

    @Test
    void mekanismJoulesConvertAtTwoAndAHalfPerFe() {
        var be = new Game().online().be;
        // Mekanism asks through its own token of the same interface.
        IStrictEnergyHandler joules = be.getCapability(CapabilityManager.get(new CapabilityToken<IStrictEnergyHandler>() {}))
                .resolve().orElseThrow();
        assertSame(be, joules);
        // 7 J is 2.8 FE. Only 2 whole FE (5 J) are stored, and the returned 2 J is the part not
        // taken.
        assertEquals(2.0, joules.insertEnergy(0, FloatingLong.create(7), Action.EXECUTE).doubleValue(), 1e-9);
        assertEquals(2, be.getEnergyFe());
        assertEquals(0.0, joules.insertEnergy(0, FloatingLong.create(1_000), Action.SIMULATE).doubleValue(), 1e-9);
        assertEquals(2, be.getEnergyFe());
        // The need is 400,000 × 2.5 = 1,000,000 J minus the 5 J already stored.
        assertEquals(1_000_000 - 5, joules.getNeededEnergy(0).doubleValue(), 1e-9);
        joules.insertEnergy(0, FloatingLong.create(1_000_000), Action.EXECUTE);
        assertEquals(5.0, joules.insertEnergy(0, FloatingLong.create(5), Action.EXECUTE).doubleValue(), 1e-9);
        assertEquals(1_000_000.0, joules.getEnergy(0).doubleValue(), 1e-9);
        // Taking 25 J removes 10 FE, leaving 399,990.
        assertEquals(25.0, joules.extractEnergy(0, FloatingLong.create(25), Action.EXECUTE).doubleValue(), 1e-9);
        assertEquals(399_990, be.getEnergyFe());
        // Setting 2,000,000 J, above the capacity, leaves the store at 400,000 FE.
        joules.setEnergy(0, FloatingLong.create(2_000_000));
        assertEquals(400_000, be.getEnergyFe());
    }
}
