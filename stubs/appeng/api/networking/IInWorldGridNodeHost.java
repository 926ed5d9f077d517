// Stand-in for AE2's IInWorldGridNodeHost: a block entity that exposes a grid node.
package appeng.api.networking;

import net.minecraft.core.Direction;

public interface IInWorldGridNodeHost {
    IGridNode getGridNode(Direction dir);
}
