// Stand-in for Forge's NetworkHooks: opens a menu on the server and its screen on the client.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class NetworkHooks {
    private static int nextContainerId;

    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        int id = ++nextContainerId;
        AbstractContainerMenu menu = provider.m_7208_(id, player.getInventory(), player);
        if (menu == null) return;
        player.containerMenu = menu;
        // The client builds its own menu from the pos the server writes, then gets the data values.
        AbstractContainerMenu clientMenu = openClient(menu.m_6772_(), id, player.getInventory(),
                new FriendlyByteBuf().m_130064_(pos), provider.m_5446_());
        menu.setRemote(clientMenu);
        menu.m_38946_();
    }

    private static <T extends AbstractContainerMenu> T openClient(MenuType<T> type, int id, Inventory inventory,
                                                                  FriendlyByteBuf buf, Component title) {
        T clientMenu = type.create(id, inventory, buf);
        Minecraft.m_91087_().setScreen(MenuScreens.create(type, clientMenu, inventory, title));
        return clientMenu;
    }
}
