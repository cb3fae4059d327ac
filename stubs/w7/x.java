// Stand-in for an outside immutable list multimap keeping insertion order, only the members DispatchTask uses.
package w7;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class x<K, V> {
    private final Map<K, List<V>> entries;

    public x(Map<K, List<V>> entries) {
        this.entries = new LinkedHashMap<>(entries);
    }

    public w_2<K> f() {
        return w_2.u(entries.keySet());
    }

    public w_2<V> g(K key) {
        return w_2.u(entries.getOrDefault(key, Collections.emptyList()));
    }
}
