// Stand-in for Create's SimpleRegistry: values registered per object (here per block) and looked up again.
package com.simibubi.create.api.registry;

import java.util.HashMap;
import java.util.Map;

public interface SimpleRegistry<K, V> {
    void register(K object, V value);

    V get(K object);

    static <K, V> SimpleRegistry<K, V> create() {
        Map<K, V> values = new HashMap<>();
        return new SimpleRegistry<>() {
            @Override
            public void register(K object, V value) {
                values.put(object, value);
            }

            @Override
            public V get(K object) {
                return values.get(object);
            }
        };
    }
}
