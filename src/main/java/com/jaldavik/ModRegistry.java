/*
 * Declares the mod's registry entries: the assembler block and its block item, a plain pattern
 * item, the assembler block entity type, its menu type and a creative tab. Each entry is a
 * supplier held by a DeferredRegister, and register attaches all five registers to the mod bus.
 * Suppliers run later, during registry events, so one entry can call get on another only if that
 * registry is filled first.
 */
package com.jaldavik;

import com.jaldavik.block.ArmoryAssemblerBlock;
import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;
import com.jaldavik.menu.ArmoryAssemblerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRegistry {

    private ModRegistry() {}

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, Amtz.MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, Amtz.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, Amtz.MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, Amtz.MOD_ID);
    /**
     * Tabs are registered through a vanilla registry key rather than a ForgeRegistries field.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, Amtz.MOD_ID);

    public static final RegistryObject<ArmoryAssemblerBlock> ARMORY_ASSEMBLER_BLOCK =
            BLOCKS.register("armory_assembler", ArmoryAssemblerBlock::new);

    /**
     * The block is resolved inside the supplier, which runs only after the block registry has been
     * populated; calling get eagerly here would fail.
     */
    public static final RegistryObject<Item> ARMORY_ASSEMBLER_ITEM =
            ITEMS.register("armory_assembler", () -> new BlockItem(ARMORY_ASSEMBLER_BLOCK.get(), new Item.Properties()));

    /** 枪支合成样板物品 */
    public static final RegistryObject<Item> ARMORY_PATTERN =
            ITEMS.register("armory_pattern", () -> new Item(new Item.Properties()));

    /**
     * The type is tied to the assembler block as its valid block, and
     * ArmoryAssemblerBlockEntity::new builds instances for it.
     */
    public static final RegistryObject<BlockEntityType<ArmoryAssemblerBlockEntity>> ARMORY_ASSEMBLER_BE =
            BLOCK_ENTITIES.register("armory_assembler",
                    () -> BlockEntityType.Builder.m_155273_(ArmoryAssemblerBlockEntity::new, ARMORY_ASSEMBLER_BLOCK.get()).m_58966_(null));

    /**
     * IForgeMenuType.create gives a factory that also receives the extra buffer sent when the menu
     * opens, so the client-side menu can be built from data the server supplies.
     */
    public static final RegistryObject<MenuType<ArmoryAssemblerMenu>> ARMORY_ASSEMBLER_MENU =
            MENUS.register("armory_assembler", () -> IForgeMenuType.create(ArmoryAssemblerMenu::new));

    /**
     * The tab takes its label from the itemGroup.amtz key and shows the assembler item as its
     * icon; only that item is listed, so the pattern item does not appear here.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("amtz", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.amtz"))
            .m_257737_(() -> new ItemStack(ARMORY_ASSEMBLER_ITEM.get()))
            .m_257501_((params, output) -> output.m_246326_(ARMORY_ASSEMBLER_ITEM.get()))
            .m_257652_());

    /**
     * Call once from the mod constructor, before registry events fire; Forge applies the
     * registries in its own order, so the order of these calls does not matter.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);
    }
}
