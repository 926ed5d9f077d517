/*
 * Turns pattern items into AE2 crafting patterns by reading a TACZ gun smith table recipe id from
 * the item's NBT and rebuilding the details from the level's recipe manager. definitionFor writes
 * the id under the same key, so any key it builds decodes back to that recipe through rebuild.
 */
package com.jaldavik.util;

import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.IPatternDetailsDecoder;
import appeng.api.stacks.AEItemKey;

import com.jaldavik.AmtzConfig;
import com.jaldavik.ModRegistry;
import com.tacz.guns.crafting.GunSmithTableRecipe;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Re-hydrates TACZ recipes from our marker ItemStack pattern's NBT.
 */
public final class AmtzPatternDecoder implements IPatternDetailsDecoder {
    /**
     * NBT key for the recipe id string; definitionFor writes it and rebuild reads it.
     */
    public static final String NBT_RECIPE = "AmtzRecipe";

    @Override
    public boolean isEncodedPattern(ItemStack stack) {
        return stack.m_41720_() == ModRegistry.ARMORY_PATTERN.get();
    }

    @Override
    public IPatternDetails decodePattern(AEItemKey what, Level level) {
        if (what.getItem() != ModRegistry.ARMORY_PATTERN.get()) return null;
        return rebuild(what.getReadOnlyStack(), level);
    }

    @Override
    public IPatternDetails decodePattern(ItemStack stack, Level level, boolean tryRecover) {
        if (stack.m_41720_() != ModRegistry.ARMORY_PATTERN.get()) return null;
        return rebuild(stack, level);
    }

    @Nullable
    private IPatternDetails rebuild(ItemStack stack, @Nullable Level level) {
        // Without a level there is no recipe manager to look the id up in, so no pattern is built.
        if (level == null) return null;
        var tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_RECIPE)) return null;
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(NBT_RECIPE));
        // A stored string that does not parse as a resource location ends here as null, and the
        // stack decodes to no pattern.
        if (id == null) return null;

        // A missing recipe, or one of another type, gives null, as does create when the recipe has
        // no output or no usable inputs.
        return level.m_7465_().m_44043_(id)
                .filter(r -> r instanceof GunSmithTableRecipe)
                .map(r -> TaczPatternDetails.create((GunSmithTableRecipe) r, AmtzConfig.maxInputCandidatesPerIngredient()))
                .orElse(null);
    }

    public static AEItemKey definitionFor(ResourceLocation recipeId) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(NBT_RECIPE, recipeId.toString());
        return AEItemKey.of(ModRegistry.ARMORY_PATTERN.get(), tag);
    }
}
