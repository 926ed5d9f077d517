// Stand-in for AE2's GridNode: a node in a grid, active when powered and holding a channel it needs.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener.State;

public class GridNode implements IGridNode {
    private final ManagedGridNode managed;
    private Grid grid;
    private boolean powered;
    private boolean channel;

    GridNode(ManagedGridNode managed) { this.managed = managed; }

    /**
     * Active as soon as powered with its channel need met; AE2 also waits for the grid to boot.
     */
    @Override
    public boolean isActive() { return powered && (channel || !managed.flags.contains(GridFlags.REQUIRE_CHANNEL)); }

    @Override
    public Grid getGrid() { return grid; }

    void setGrid(Grid grid) { this.grid = grid; }

    public <T> T getService(Class<T> serviceClass) { return serviceClass.cast(managed.services.get(serviceClass)); }

    public void setPowered(boolean powered) {
        if (this.powered == powered) return;
        this.powered = powered;
        managed.listener.onStateChanged(managed.owner, this, State.POWER);
    }

    public void setChannel(boolean channel) {
        if (this.channel == channel) return;
        this.channel = channel;
        managed.listener.onStateChanged(managed.owner, this, State.CHANNEL);
    }
}
