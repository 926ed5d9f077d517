// Stand-in for AE2's CraftingService: keeps the patterns each provider node offers the grid.
package appeng.me.service;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.me.GridNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CraftingService {
    private final Map<GridNode, List<IPatternDetails>> patternsByNode = new LinkedHashMap<>();

    public void update(GridNode node) {
        ICraftingProvider provider = node.getService(ICraftingProvider.class);
        if (provider != null) patternsByNode.put(node, List.copyOf(provider.getAvailablePatterns()));
    }

    public void remove(GridNode node) { patternsByNode.remove(node); }

    public List<IPatternDetails> getPatterns() {
        List<IPatternDetails> all = new ArrayList<>();
        patternsByNode.values().forEach(all::addAll);
        return all;
    }

    public ICraftingProvider getProvider(IPatternDetails pattern) {
        for (var e : patternsByNode.entrySet()) {
            if (e.getValue().contains(pattern)) return e.getKey().getService(ICraftingProvider.class);
        }
        return null;
    }
}
