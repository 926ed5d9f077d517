// Stand-in for TACZ's GunSmithTableRecipe: a gun smith table recipe from a gun pack.
package com.tacz.guns.crafting;

import com.tacz.guns.init.ModRecipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public class GunSmithTableRecipe implements Recipe<Inventory> {
    private final ResourceLocation id;
    private final ItemStack output;
    private final List<GunSmithTableIngredient> inputs;

    public GunSmithTableRecipe(ResourceLocation id, ItemStack output, List<GunSmithTableIngredient> inputs) {
        this.id = id;
        this.output = output;
        this.inputs = inputs;
    }

    public ItemStack getOutput() { return output; }

    public List<GunSmithTableIngredient> getInputs() { return inputs; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeType<?> m_6671_() { return ModRecipe.GUN_SMITH_TABLE_CRAFTING.get(); }
}
