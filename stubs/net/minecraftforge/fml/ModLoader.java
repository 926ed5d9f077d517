// Stand-in for Forge's mod loading: constructs a @Mod class and runs the loading stages the game runs.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    /** Loads a mod from GAMEDIR (its configs in GAMEDIR/config), as Forge loads it into the client. */
    public static ModContainer load(Class<?> modClass, Path gameDir) {
        String modId = modClass.getAnnotation(Mod.class).value();
        EventBus bus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(bus);
        List<ModConfig> configs = ModLoadingContext.get().begin(modId);
        Object mod;
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        Language.getInstance().load(modId);
        // Only these five registries get a RegisterEvent, in this order; Forge fires one for every
        // registry.
        bus.post(new RegisterEvent(ForgeRegistries.BLOCKS.getRegistryKey()));
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS.getRegistryKey()));
        bus.post(new RegisterEvent(ForgeRegistries.BLOCK_ENTITY_TYPES.getRegistryKey()));
        bus.post(new RegisterEvent(ForgeRegistries.MENU_TYPES.getRegistryKey()));
        bus.post(new RegisterEvent(Registries.f_279569_));
        ModContainer container = new ModContainer(modId, mod, bus, List.copyOf(configs), gameDir.resolve("config"));
        // Only COMMON configs load here; Forge also loads CLIENT configs at client startup and
        // SERVER configs when a world loads.
        configs.stream().filter(c -> c.getType() == ModConfig.Type.COMMON).forEach(c -> c.load(container.configDir()));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        bus.post(setup);
        setup.runQueuedWork();
        bus.post(new EntityRenderersEvent.RegisterRenderers());
        return container;
    }
}
