/*
 * Covers the client side. Opening the menu creates a separate client menu that receives the
 * server's values, and the screen draws them. Texts must fit at their widest values. The renderer
 * adds the hologram only while crafting, and saving or syncing keeps the machine's contents.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;
import com.jaldavik.client.screen.ArmoryAssemblerScreen;
import com.jaldavik.menu.ArmoryAssemblerMenu;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test
    void rightClickOpensTheMenuAndAScreenShowingTheServersValues() {
        var game = new Game().online().powered(100_000);
        game.push(game.pattern("ammo/rifle_ammo"));
        game.level.use(game.player, game.pos);
        assertTrue(game.player.containerMenu instanceof ArmoryAssemblerMenu);
        var screen = (ArmoryAssemblerScreen) Minecraft.m_91087_().screen;
        ArmoryAssemblerMenu client = screen.getMenu();
        // The client menu is a different object from the server's, so every value checked below
        // must have arrived by sync.
        assertTrue(client != game.player.containerMenu);
        game.tick(10);
        // After 10 of 40 ticks: energy is still 100,000 because it is only spent when a craft
        // finishes, and progress is 10. Three patterns come from the five recipes, since the
        // input-less and output-less ones give none.
        assertEquals(List.of(100_000L, 400_000L, 1, 64, 10, 40, 3, ArmoryAssemblerBlockEntity.STATE_CRAFTING, 8_000L),
                List.of(client.clientEnergy(), client.clientCapacity(), client.clientQueue(), client.clientMaxQueue(),
                        client.clientProgress(), client.clientCraftTime(), client.clientPatterns(), client.clientState(),
                        client.clientEnergyPerCraft()));
        assertTrue(client.clientActive());
        List<String> texts = Minecraft.m_91087_().renderScreen(0, 0).drawnTexts();
        // "25%" is 10 of 40 ticks.
        assertTrue(texts.containsAll(List.of("Armory Assembler", "Crafting", "25%", "Buffer")), texts.toString());
        assertTrue(game.player.containerMenu.m_6875_(game.player));
        game.player.setPos(0.5, 64, 9);
        // Nine blocks south of the assembler the menu is no longer valid for the player.
        assertFalse(game.player.containerMenu.m_6875_(game.player));
    }

    @Test
    void screenTextsStayWholeAndClearOfTheirNeighboursAtTheWidestUsualValues() {
        // Widest usual values: a full 400,000 FE, eight speed upgrades and a queue filled to the
        // default limit of 64.
        var game = new Game().online().powered(400_000);
        game.be.getUpgrades().setStackInSlot(0, new ItemStack(Game.SPEED, 8));
        for (int i = 0; i < 64; i++) game.push(game.pattern("ammo/rifle_ammo"));
        game.level.use(game.player, game.pos);
        game.tick(1);
        var graphics = Minecraft.m_91087_().renderScreen(0, 0);
        List<String> texts = graphics.drawnTexts();
        assertTrue(texts.containsAll(List.of("400.0k/400.0k FE", "Job 64/64", "Upg.", "Spd 8  En 0")), texts.toString());
        // The caption ends above the upgrade slots: the first frame's top edge (panel y 99) is one colour.
        int left = (Minecraft.m_91087_().width - 176) / 2, top = (Minecraft.m_91087_().height - 220) / 2;
        // Seventeen pixels, x 9 to 25, along one row must show a single colour, so no caption
        // pixel reaches it.
        assertEquals(1, IntStream.range(9, 26).map(x -> graphics.image().getRGB(left + x, top + 99)).distinct().count());
        // Drawn uncut: the progress ends before its bar (34 px on), the caption before the counts (26 px on).
        Font font = Minecraft.m_91087_().font;
        // Progress is formatted at 100, its widest, and has to fit the 34 pixels before the bar.
        assertTrue(font.m_92895_(Component.m_237110_("gui.amtz.progress", 100).getString()) <= 34);
        assertTrue(font.m_92895_(Component.m_237115_("gui.amtz.upgrades").getString()) < 26);
    }

    /**
     * Renders the assembler once into a fresh buffer source and returns the vertices collected for
     * each render type.
     */
    private static Map<RenderType, BufferBuilder> render(Game game) {
        var buffers = new MultiBufferSource.BufferSource();
        BlockEntityRenderers.createRenderer(ModRegistry.ARMORY_ASSEMBLER_BE.get()).m_6922_(game.be, 0f, new PoseStack(), buffers, 0, 0);
        return buffers.buffers();
    }

    @Test
    void rendererDrawsTheHologramOnlyWhileActiveWithAQueuedItem() {
        var game = new Game().online();
        // Even idle, the machine draws some vertices of this render type, which serve as the
        // baseline.
        int projector = render(game).get(RenderType.m_110502_()).vertices().size();
        assertTrue(projector > 0);
        game.push(game.pattern("gun/rifle_a"));
        // A queued job alone adds no item layer; the machine only becomes active on the next tick.
        assertEquals(Set.of(RenderType.m_110502_()), render(game).keySet());
        game.tick(1);
        var active = render(game);
        assertTrue(active.get(RenderType.m_110502_()).vertices().size() > projector);
        // The white item quad, times the hologram tint (0.36, 0.92, 1.00).
        assertEquals(List.of(91, 234, 255), active.get(RenderType.item()).vertices().stream()
                .map(v -> List.of(v.r(), v.g(), v.b())).distinct().flatMap(List::stream).toList());
    }

    @Test
    void saveAndLoadKeepEnergyProgressSlotsAndJobs() {
        var game = new Game().online().powered(50_000);
        game.be.getUpgrades().setStackInSlot(2, new ItemStack(Game.SPEED, 2));
        game.push(game.pattern("gun/rifle_b"));
        game.push(game.pattern("ammo/rifle_ammo"));
        // With two speed upgrades, seven ticks give progress 7, which the loaded copy must keep.
        game.tick(7);
        game.be.getBuffer().setStackInSlot(3, new ItemStack(Game.AMMO, 12));
        var loaded = new ArmoryAssemblerBlockEntity(game.pos, game.level.m_8055_(game.pos));
        loaded.m_142466_(game.be.m_187482_());
        assertEquals(50_000, loaded.getEnergyFe());
        assertEquals(7, loaded.getProgress());
        assertEquals("12 example:rifle_ammo", loaded.getBuffer().getStackInSlot(3).toString());
        assertEquals(2, loaded.getSpeedUpgrades());
        assertEquals(2, loaded.getQueueSize());
        // The head job is rifle_b, which makes two rifles, so that is the hologram stack.
        assertEquals("2 example:rifle", loaded.getHoloStack().toString());

        var client = new ArmoryAssemblerBlockEntity(game.pos, game.level.m_8055_(game.pos));
        // The update packet alone must carry enough for a client copy to show the same hologram.
        client.onDataPacket(null, (ClientboundBlockEntityDataPacket) game.be.m_58483_());
        assertEquals("2 example:rifle", client.getHoloStack().toString());
    }
}
