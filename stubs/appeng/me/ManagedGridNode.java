// Stand-in for AE2's ManagedGridNode: holds a node's settings, joins the level's grid on create.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IManagedGridNode;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ManagedGridNode implements IManagedGridNode {
    final Object owner;
    final IGridNodeListener<Object> listener;
    final EnumSet<GridFlags> flags = EnumSet.noneOf(GridFlags.class);
    final Map<Class<?>, Object> services = new HashMap<>();
    private GridNode node;

    @SuppressWarnings("unchecked")
    public <T> ManagedGridNode(T owner, IGridNodeListener<T> listener) {
        this.owner = owner;
        this.listener = (IGridNodeListener<Object>) listener;
    }

    // No power model and no neighbours here: these two settings change nothing.
    @Override
    public IManagedGridNode setInWorldNode(boolean inWorldNode) { return this; }

    @Override
    public IManagedGridNode setIdlePowerUsage(double usagePerTick) { return this; }

    @Override
    public IManagedGridNode setFlags(GridFlags... flags) {
        this.flags.clear();
        this.flags.addAll(List.of(flags));
        return this;
    }

    @Override
    public <T> IManagedGridNode addService(Class<T> serviceClass, T service) {
        services.put(serviceClass, service);
        return this;
    }

    @Override
    public void create(Level level, BlockPos blockPos) {
        if (node != null) return;
        node = new GridNode(this);
        // In this stub every node created in a level joins that level's single grid, whatever its
        // position; in AE2 a new node forms its own grid and joins others only through
        // connections.
        Grid.of(level).addNode(node);
    }

    @Override
    public void destroy() {
        if (node != null && node.getGrid() != null) node.getGrid().removeNode(node);
        node = null;
    }

    @Override
    public GridNode getNode() { return node; }
}
