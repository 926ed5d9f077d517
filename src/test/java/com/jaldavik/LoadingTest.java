/*
 * Checks what loading the mod registers, namely the block, item, block entity type, menu, pattern
 * item and creative tab. It also checks that the pattern decoder round-trips a recipe id and
 * returns null for any stack it cannot turn into a pattern.
 */
package com.jaldavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;

import com.jaldavik.util.AmtzPatternDecoder;
import com.jaldavik.util.TaczPatternDetails;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class LoadingTest {
    private static final ResourceLocation ASSEMBLER = new ResourceLocation("amtz", "armory_assembler");

    @Test
    void loadingRegistersTheMachineTheTabAndTheDecoder() {
        var game = new Game();
        assertEquals(ModRegistry.ARMORY_ASSEMBLER_BLOCK.get(), ForgeRegistries.BLOCKS.getValue(ASSEMBLER));
        assertEquals(ModRegistry.ARMORY_ASSEMBLER_ITEM.get(), ForgeRegistries.ITEMS.getValue(ASSEMBLER));
        assertEquals(ModRegistry.ARMORY_ASSEMBLER_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(ASSEMBLER));
        assertEquals(ModRegistry.ARMORY_ASSEMBLER_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(ASSEMBLER));
        assertEquals(ModRegistry.ARMORY_PATTERN.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("amtz", "armory_pattern")));
        CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).getValue(new ResourceLocation("amtz", "amtz"));
        assertEquals("Amtz", tab.m_40786_().getString());
        // The tab lists exactly one stack, the assembler item.
        assertEquals(List.of(ModRegistry.ARMORY_ASSEMBLER_ITEM.get()), tab.m_261235_().stream().map(ItemStack::m_41720_).toList());

        // A pattern stack built from a recipe id decodes back to that recipe. Its definition
        // re-encodes to the same tag.
        var stack = AmtzPatternDecoder.definitionFor(new ResourceLocation("example", "gun/rifle_b")).toStack(1);
        assertTrue(PatternDetailsHelper.isEncodedPattern(stack));
        var details = (TaczPatternDetails) PatternDetailsHelper.decodePattern(stack, game.level);
        assertEquals(new ResourceLocation("example", "gun/rifle_b"), details.recipe().m_6423_());
        assertEquals(stack.m_41783_(), details.getDefinition().toStack(1).m_41783_());
    }

    @Test
    void decoderGivesNullForOtherItemsMissingTagsUnknownRecipesAndNoLevel() {
        var game = new Game();
        var decoder = new AmtzPatternDecoder();
        var pattern = ModRegistry.ARMORY_PATTERN.get();
        // Null is expected for a non-pattern item, for a pattern item without a tag, for an
        // unknown recipe and without a level.
        assertNull(decoder.decodePattern(new ItemStack(Game.RIFLE), game.level, false));
        assertNull(decoder.decodePattern(new ItemStack(pattern), game.level, false));
        var unknown = AmtzPatternDecoder.definitionFor(new ResourceLocation("example", "gun/gone"));
        assertNull(decoder.decodePattern(unknown, game.level));
        var known = AmtzPatternDecoder.definitionFor(new ResourceLocation("example", "gun/rifle_a"));
        assertNull(decoder.decodePattern(known, null));
        CompoundTag badId = new CompoundTag();
        // A recipe value with spaces and capitals cannot form a valid id, so decoding must give
        // null rather than throw.
        badId.m_128359_(AmtzPatternDecoder.NBT_RECIPE, "Not An Id");
        ItemStack bad = new ItemStack(pattern);
        bad.m_41751_(badId);
        assertNull(decoder.decodePattern(bad, game.level, false));
    }
}
