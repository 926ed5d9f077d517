// Stand-in for AE2's KeyCounter: amounts per key.
package appeng.api.stacks;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyCounter implements Iterable<Map.Entry<AEKey, Long>> {
    private final Map<AEKey, Long> amounts = new LinkedHashMap<>();

    public void add(AEKey key, long amount) {
        // Drops a key when it reaches zero; AE2 keeps it until removeZeros.
        if (amounts.merge(key, amount, Long::sum) == 0) amounts.remove(key);
    }

    public void remove(AEKey key, long amount) { add(key, -amount); }

    public long get(AEKey key) { return amounts.getOrDefault(key, 0L); }

    @Override
    public Iterator<Map.Entry<AEKey, Long>> iterator() { return amounts.entrySet().iterator(); }
}
