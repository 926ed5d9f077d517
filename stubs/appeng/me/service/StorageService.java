// Stand-in for AE2's StorageService: the grid's ME storage, counting what it holds up to a capacity.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

public class StorageService implements IStorageService, MEStorage {
    private final KeyCounter stored = new KeyCounter();
    private long capacity = Long.MAX_VALUE;

    @Override
    public MEStorage getInventory() { return this; }

    public void setCapacity(long capacity) { this.capacity = capacity; }

    public long getAmount(AEKey key) { return stored.get(key); }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        long total = 0;
        for (var e : stored) total += e.getValue();
        // One count limit over all keys together; in AE2, free space comes from the storage
        // attached to the grid.
        long taken = Math.max(0, Math.min(amount, capacity - total));
        if (taken > 0 && mode == Actionable.MODULATE) stored.add(what, taken);
        return taken;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long taken = Math.max(0, Math.min(amount, stored.get(what)));
        if (taken > 0 && mode == Actionable.MODULATE) stored.remove(what, taken);
        return taken;
    }
}
