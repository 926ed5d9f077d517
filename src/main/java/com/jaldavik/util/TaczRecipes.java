/*
 * Collects the gun smith table recipes from the level's recipe manager, drops any with no inputs
 * or an empty output, and returns an unmodifiable copy.
 */
package com.jaldavik.util;

import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.init.ModRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.level.Level;

/** Lists the usable TACZ gun smith table recipes, sorted by id. */
public final class TaczRecipes {
    private TaczRecipes() {}

    public static List<GunSmithTableRecipe> getAll(Level level) {
        var recipes = new ArrayList<>(level.m_7465_().m_44013_(ModRecipe.GUN_SMITH_TABLE_CRAFTING.get()));
        recipes.removeIf(r -> r.getInputs().isEmpty() || r.getOutput().m_41619_());
        // Sorting by the id string gives the same order on every call, whatever order the recipe
        // manager returns.
        recipes.sort(Comparator.comparing(r -> r.m_6423_().toString()));
        return List.copyOf(recipes);
    }
}
