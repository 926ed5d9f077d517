// Stand-in for AE2's Grid: one ME network per level, with its storage and crafting.
package appeng.me;

import appeng.api.networking.IGrid;
import appeng.me.service.CraftingService;
import appeng.me.service.StorageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class Grid implements IGrid {
    private static final Map<Level, Grid> GRIDS = new WeakHashMap<>();

    private final List<GridNode> nodes = new ArrayList<>();
    private final StorageService storageService = new StorageService();
    private final CraftingService craftingService = new CraftingService();
    private boolean powered;
    private boolean channels;

    /**
     * One grid per level; AE2 builds a grid from each set of connected nodes.
     */
    public static Grid of(Level level) { return GRIDS.computeIfAbsent(level, l -> new Grid()); }

    void addNode(GridNode node) {
        nodes.add(node);
        node.setGrid(this);
        node.setPowered(powered);
        node.setChannel(channels);
        craftingService.update(node);
    }

    void removeNode(GridNode node) {
        nodes.remove(node);
        craftingService.remove(node);
        node.setGrid(null);
    }

    /**
     * Power comes from this flag here, not from an energy service as in AE2.
     */
    public void setPowered(boolean powered) {
        this.powered = powered;
        List.copyOf(nodes).forEach(n -> n.setPowered(powered));
    }

    public void setChannels(boolean channels) {
        this.channels = channels;
        List.copyOf(nodes).forEach(n -> n.setChannel(channels));
    }

    @Override
    public StorageService getStorageService() { return storageService; }

    @Override
    public CraftingService getCraftingService() { return craftingService; }
}
