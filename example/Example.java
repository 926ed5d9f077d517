// The example: plays Forge's, the player's and AE2's crafting CPU's part, through the stand-ins in stubs/.

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.me.Grid;
import appeng.me.service.StorageService;

import com.jaldavik.Amtz;
import com.jaldavik.AmtzConfig;
import com.jaldavik.ModRegistry;
import com.jaldavik.block.ArmoryAssemblerBlock;
import com.jaldavik.blockentity.ArmoryAssemblerBlockEntity;
import com.tacz.guns.crafting.GunSmithTableIngredient;
import com.tacz.guns.crafting.GunSmithTableRecipe;

import java.nio.file.Path;
import java.util.List;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;
import mekanism.api.math.FloatingLong;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Plays the host game, a player and a crafting CPU against the Amtz mod so one assembler craft can
 * be watched end to end. Items that other mods would supply are registered first. The mod is then
 * loaded, and what it registered and the config it read are printed. A level gets two gun smith
 * recipes and a powered AE2 grid whose storage holds steel and springs. The assembler is placed,
 * charged and sent the rifle pattern with inputs taken from storage. It is then ticked until its
 * queue empties, and finally right-clicked so its screen can be saved as an image.
 */
public final class Example {
    /**
     * Indexed by getMachineState(), so the order has to match the machine's state codes. A code
     * outside 0..4 would throw here.
     */
    private static final String[] STATES = {"offline", "idle", "crafting", "no power", "output blocked"};

    public static void main(String[] args) throws Exception {
        Path run = Path.of("run");
        // Items other mods bring: Mekanism's upgrades and a gun pack's parts and guns.
        Item iron = item("minecraft", "iron_ingot");
        Item steel = item("example", "steel_ingot");
        Item spring = item("example", "spring");
        Item rifle = item("example", "rifle");
        Item ammo = item("example", "rifle_ammo");
        // Only registered so these ids exist. The returned items are never used in this method.
        item("mekanism", "upgrade_speed");
        item("mekanism", "upgrade_energy");

        // The mod is loaded with run as its directory, which is why its config is printed from
        // run/config/amtz-common.toml below.
        ModLoader.load(Amtz.class, run);
        System.out.println("== Registered by amtz");
        print("block", ForgeRegistries.BLOCKS);
        print("item", ForgeRegistries.ITEMS);
        print("block entity type", ForgeRegistries.BLOCK_ENTITY_TYPES);
        print("menu", ForgeRegistries.MENU_TYPES);
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        print("creative tab", tabs);
        // Prints the tab's listed stacks; LoadingTest expects only the assembler item there.
        System.out.println("  tab amtz:amtz lists " + tabs.getValue(new ResourceLocation("amtz", "amtz")).m_261235_());
        System.out.println("== Config read from " + run.resolve("config/amtz-common.toml"));
        System.out.printf("  energyPerCraft=%d craftTimeTicks=%d energyCapacity=%d maxQueue=%d respectRecipeOutputCount=%s%n",
                AmtzConfig.energyPerCraft(), AmtzConfig.craftTimeTicks(), AmtzConfig.energyCapacity(),
                AmtzConfig.maxQueue(), AmtzConfig.respectRecipeOutputCount());

        // A gun pack's recipes: an ingredient matching iron or steel (as an item tag), and ammo made 30 at a time.
        Level level = new Level(false);
        // One ingredient matches both iron and steel. The storage below gets no iron, so any iron
        // candidate for this input comes up short.
        Ingredient ingots = Ingredient.m_43929_(iron, steel);
        level.m_7465_().add(new GunSmithTableRecipe(new ResourceLocation("example", "gun/rifle"), new ItemStack(rifle),
                List.of(new GunSmithTableIngredient(ingots, 4), new GunSmithTableIngredient(Ingredient.m_43929_(spring), 1))));
        level.m_7465_().add(new GunSmithTableRecipe(new ResourceLocation("example", "ammo/rifle_ammo"), new ItemStack(ammo, 30),
                List.of(new GunSmithTableIngredient(ingots, 1))));

        // An AE2 network, powered and with channels, over an ME storage holding the parts.
        Grid grid = Grid.of(level);
        grid.setPowered(true);
        grid.setChannels(true);
        StorageService storage = grid.getStorageService();
        // Sixteen steel and four springs: enough for the rifle recipe's four ingots and one
        // spring.
        storage.insert(AEItemKey.of(steel), 16, Actionable.MODULATE, null);
        storage.insert(AEItemKey.of(spring), 4, Actionable.MODULATE, null);

        ServerPlayer player = new ServerPlayer(level);
        // Standing just north of the block and facing south toward it keeps the player close
        // enough for the right-click at the end.
        player.setPos(0.5, 64, -1.5);
        player.setFacing(Direction.SOUTH);
        BlockPos pos = new BlockPos(0, 64, 0);
        ((BlockItem) ModRegistry.ARMORY_ASSEMBLER_ITEM.get()).m_40576_(new BlockPlaceContext(player, pos));
        // The block entity is read only after one tick, the same order Game.placed keeps.
        level.tick();
        var be = (ArmoryAssemblerBlockEntity) level.m_7702_(pos);
        System.out.println("== Placed " + level.m_8055_(pos));

        // At Mekanism's 2.5 J per FE (see EnergyTest), 10,000 FE plus 25,000 J gives 10,000 +
        // 10,000 = 20,000 FE printed below.
        be.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow().receiveEnergy(10_000, false);
        IStrictEnergyHandler mekanism = be.getCapability(CapabilityManager.get(new CapabilityToken<IStrictEnergyHandler>() {}))
                .resolve().orElseThrow();
        mekanism.insertEnergy(0, FloatingLong.create(25_000), Action.EXECUTE);
        System.out.println("  energy after 10000 FE and 25000 J: " + be.getEnergyFe() + " FE");

        // AE2's crafting CPU: the pattern for the rifle, its inputs taken from the ME storage, pushed to the machine.
        List<IPatternDetails> patterns = grid.getCraftingService().getPatterns();
        // Patterns the grid read from the placed machine, one per usable gun smith recipe.
        System.out.println("== The grid read " + patterns.size() + " patterns: " + patterns);
        IPatternDetails pattern = patterns.stream()
                .filter(p -> p.getPrimaryOutput().what().equals(AEItemKey.of(rifle))).findFirst().orElseThrow();
        KeyCounter inputs = new KeyCounter();
        // For each input the first candidate that storage can fully supply is taken, checked with
        // SIMULATE before the real MODULATE extract. Candidates that come up short are skipped,
        // and if none fits the input contributes nothing.
        for (IPatternDetails.IInput in : pattern.getInputs()) {
            for (GenericStack s : in.getPossibleInputs()) {
                // The amount needed is the candidate's amount times the input's multiplier.
                long need = s.amount() * in.getMultiplier();
                if (storage.extract(s.what(), need, Actionable.SIMULATE, null) == need) {
                    inputs.add(s.what(), storage.extract(s.what(), need, Actionable.MODULATE, null));
                    break;
                }
            }
        }
        var provider = grid.getCraftingService().getProvider(pattern);
        System.out.println("  pushed " + pattern + " with " + inputs.iterator().next() + ": "
                + (!provider.isBusy() && provider.pushPattern(pattern, new KeyCounter[]{inputs})));
        // Stops as soon as the queue is empty or after 400 ticks. With the default 40-tick craft
        // time that leaves plenty of room for one job.
        for (int t = 1; be.getQueueSize() > 0 && t <= 400; t++) {
            level.tick();
            // Prints a status line every 10 ticks and once more on the tick the queue empties.
            if (t % 10 == 0 || be.getQueueSize() == 0) {
                System.out.printf("  tick %3d: %s, queue %d, progress %d/%d, energy %d FE, active=%s%n", t,
                        STATES[be.getMachineState()], be.getQueueSize(), be.getProgress(), be.getEffectiveCraftTime(),
                        be.getEnergyFe(), level.m_8055_(pos).m_61143_(ArmoryAssemblerBlock.ACTIVE));
            }
        }
        System.out.printf("== ME storage holds: %d rifle, %d steel_ingot, %d spring%n",
                storage.getAmount(AEItemKey.of(rifle)), storage.getAmount(AEItemKey.of(steel)), storage.getAmount(AEItemKey.of(spring)));

        // The tick after the right-click lets the opened screen settle before it is read and
        // saved.
        level.use(player, pos);
        level.tick();
        Path png = run.resolve("screen.png");
        Minecraft.m_91087_().saveScreenshot(png, 0, 0);
        System.out.println("== Right-click opened " + Minecraft.m_91087_().screen.getClass().getSimpleName() + "; wrote " + png);
    }

    /**
     * Registers a plain item under namespace:path in the shared item registry and hands it back.
     */
    private static Item item(String namespace, String path) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation(namespace, path), item);
        return item;
    }

    private static <T> void print(String what, IForgeRegistry<T> registry) {
        // Keeps only ids whose m_135827_() equals Amtz.MOD_ID, so the items registered above by
        // this class are left out.
        registry.getKeys().stream().filter(id -> id.m_135827_().equals(Amtz.MOD_ID))
                .forEach(id -> System.out.println("  " + what + " " + id));
    }
}
