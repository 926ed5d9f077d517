/*
 * Holds capability handles for AE2 crafting machines and Mekanism strict energy handlers, so other
 * code can query block entities for them by a shared static key.
 */
package com.jaldavik;

import appeng.api.implementations.blockentities.ICraftingMachine;

import mekanism.api.energy.IStrictEnergyHandler;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * 本 Mod 桥接所需的能力（capability）标记。
 */
public final class AmtzCapabilities {

    private AmtzCapabilities() {}

    /**
     * The empty anonymous token subclass keeps the generic type, which lets CapabilityManager
     * resolve the matching capability without a direct reference to the owning mod's class.
     */
    public static final Capability<ICraftingMachine> AE2_CRAFTING_MACHINE =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static final Capability<IStrictEnergyHandler> MEKANISM_ENERGY =
            CapabilityManager.get(new CapabilityToken<>() {});
}
