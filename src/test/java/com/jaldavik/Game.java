package com.jaldavik;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.me.Grid;

import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;
import com.tacz.guns.crafting.GunSmithTableIngredient;
import com.tacz.guns.crafting.GunSmithTableRecipe;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod loaded once, as Forge loads it, and a level with the assembler placed by a player on an AE2 grid. */
final class Game {
    static final Path RUN = Path.of("target", "test-run");
    static final Path CONFIG = RUN.resolve("config").resolve("amtz-common.toml");
    static final Item IRON = item("minecraft", "iron_ingot");
    static final Item STEEL = item("example", "steel_ingot");
    static final Item SPRING = item("example", "spring");
    static final Item RIFLE = item("example", "rifle");
    static final Item AMMO = item("example", "rifle_ammo");
    static final Item SPEED = item("mekanism", "upgrade_speed");
    static final Item ENERGY = item("mekanism", "upgrade_energy");
    static final Item OTHER_UPGRADE = item("example", "upgrade_speed");
    static final ModContainer MOD;

    static {
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MOD = ModLoader.load(Amtz.class, RUN);
    }

    final Level level = new Level(false);
    final Grid grid = Grid.of(level);
    final ServerPlayer player = new ServerPlayer(level);
    final BlockPos pos = new BlockPos(0, 64, 0);
    ArmoryAssemblerBlockEntity be;

    /** Five gun pack recipes: ammo made 30 at a time, rifles one and two at a time, one without inputs, one without output. */
    Game() {
        Ingredient ingots = Ingredient.m_43929_(IRON, STEEL);
        recipe("ammo/rifle_ammo", new ItemStack(AMMO, 30), new GunSmithTableIngredient(ingots, 1));
        recipe("gun/rifle_a", new ItemStack(RIFLE), new GunSmithTableIngredient(Ingredient.m_43929_(SPRING), 1));
        recipe("gun/rifle_b", new ItemStack(RIFLE, 2), new GunSmithTableIngredient(ingots, 4),
                new GunSmithTableIngredient(Ingredient.m_43929_(SPRING), 1));
        recipe("broken/no_inputs", new ItemStack(RIFLE));
        recipe("broken/no_output", ItemStack.f_41583_, new GunSmithTableIngredient(Ingredient.m_43929_(SPRING), 1));
        player.setPos(0.5, 64, -1.5);
        player.setFacing(Direction.SOUTH);
    }

    static Item item(String namespace, String path) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    void recipe(String path, ItemStack output, GunSmithTableIngredient... inputs) {
        level.m_7465_().add(new GunSmithTableRecipe(new ResourceLocation("example", path), output, List.of(inputs)));
    }

    /** Powers the grid, gives it channels, places the assembler and runs its first tick. */
    Game online() {
        grid.setPowered(true);
        grid.setChannels(true);
        return placed();
    }

    Game placed() {
        ((BlockItem) ModRegistry.ARMORY_ASSEMBLER_ITEM.get()).m_40576_(new BlockPlaceContext(player, pos));
        tick(1);
        be = (ArmoryAssemblerBlockEntity) level.m_7702_(pos);
        return this;
    }

    Game powered(int fe) {
        be.getForgeEnergy().receiveEnergy(fe, false);
        return this;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    long stored(Item item) {
        return grid.getStorageService().getAmount(AEItemKey.of(item));
    }

    /** The pattern the grid read from the machine for this recipe. */
    IPatternDetails pattern(String path) {
        return grid.getCraftingService().getPatterns().stream()
                .filter(p -> p.toString().contains("example:" + path)).findFirst().orElseThrow();
    }

    /** AE2's crafting CPU pushes a pattern to the provider the grid knows it from. */
    boolean push(IPatternDetails pattern) {
        var provider = grid.getCraftingService().getProvider(pattern);
        return provider.pushPattern(pattern, new KeyCounter[0]);
    }

    void fillStorage(long capacity) {
        grid.getStorageService().setCapacity(capacity);
        grid.getStorageService().insert(AEItemKey.of(IRON), capacity, Actionable.MODULATE, null);
    }

    /** Edits amtz-common.toml and reloads it, as Forge does when the file changes; null values go back to defaults. */
    static void config(String... lines) {
        try {
            Files.writeString(CONFIG, String.join("\n", lines) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MOD.reloadConfigs();
    }
}
