/*
 * Wires the client side: register attaches two listeners to the mod event bus. One binds the
 * assembler menu type to ArmoryAssemblerScreen, and the other binds the assembler block entity
 * type to ArmoryAssemblerRenderer. register has to be called with the mod bus before those events
 * fire, or neither binding exists.
 */
package com.jaldavik.client;

import com.jaldavik.ModRegistry;
import com.jaldavik.client.render.ArmoryAssemblerRenderer;
import com.jaldavik.client.screen.ArmoryAssemblerScreen;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientSetup {

    private ClientSetup() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(ClientSetup::onClientSetup);
        modBus.addListener(ClientSetup::onRegisterRenderers);
    }

    private static void onClientSetup(final FMLClientSetupEvent e) {
        // Screen registration is queued with enqueueWork instead of running directly inside the
        // event callback.
        e.enqueueWork(() -> MenuScreens.m_96206_(
                ModRegistry.ARMORY_ASSEMBLER_MENU.get(),
                ArmoryAssemblerScreen::new
        ));
    }

    private static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(
                ModRegistry.ARMORY_ASSEMBLER_BE.get(),
                ArmoryAssemblerRenderer::new
        );
    }
}
