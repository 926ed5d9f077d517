// Stand-in for AE2's ICraftingProvider: a node service offering patterns to the grid's crafting.
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IManagedGridNode;
import appeng.api.stacks.KeyCounter;
import appeng.me.GridNode;

import java.util.List;

public interface ICraftingProvider {
    List<IPatternDetails> getAvailablePatterns();
    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);
    boolean isBusy();

    static void requestUpdate(IManagedGridNode managedNode) {
        if (managedNode.getNode() instanceof GridNode node && node.getGrid() != null) {
            node.getGrid().getCraftingService().update(node);
        }
    }
}
