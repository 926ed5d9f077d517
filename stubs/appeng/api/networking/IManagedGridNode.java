// Stand-in for AE2's IManagedGridNode: a grid node a block entity configures, creates and destroys.
package appeng.api.networking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IManagedGridNode {
    IManagedGridNode setInWorldNode(boolean inWorldNode);
    IManagedGridNode setFlags(GridFlags... flags);
    IManagedGridNode setIdlePowerUsage(double usagePerTick);
    <T> IManagedGridNode addService(Class<T> serviceClass, T service);
    void create(Level level, BlockPos blockPos);
    void destroy();
    IGridNode getNode();
}
