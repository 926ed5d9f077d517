// Stand-in for Forge's ModContainer: a loaded mod, its bus and its configs.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public record ModContainer(String getModId, Object getMod, IEventBus getEventBus, List<ModConfig> configs, Path configDir) {
    /** Host side: reads the config files again, as Forge does when one changes on disk. */
    public void reloadConfigs() {
        configs.forEach(c -> c.load(configDir));
    }
}
