// Stand-in for TACZ's ModRecipe: the gun smith table recipe type.
package com.tacz.guns.init;

import com.tacz.guns.crafting.GunSmithTableRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipe {
    private static final ResourceLocation GUN_SMITH_TABLE_ID = new ResourceLocation("tacz", "gun_smith_table_crafting");

    static {
        // Here the type is registered when the class loads; TACZ registers it through a Forge
        // deferred register instead.
        ForgeRegistries.RECIPE_TYPES.register(GUN_SMITH_TABLE_ID, RecipeType.<GunSmithTableRecipe>simple(GUN_SMITH_TABLE_ID));
    }

    public static final RegistryObject<RecipeType<GunSmithTableRecipe>> GUN_SMITH_TABLE_CRAFTING =
            RegistryObject.create(GUN_SMITH_TABLE_ID, ForgeRegistries.RECIPE_TYPES);

    private ModRecipe() {}
}
