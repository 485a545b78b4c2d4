package com.calravel.commons.collect;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class Maps {

    private Maps() {}

    /**
     * A HashMap that makes the value of a key it does not hold on {@code get}: the generator's
     * value for the key is stored and returned.
     */
    public static <K, V> Map<K, V> hashMapGen(final Function<? super K, ? extends V> generator) {
        return new HashMap<K, V>() {
            @Override
            @SuppressWarnings("unchecked")
            public V get(Object key) {
                V value = super.get(key);
                if (value == null) {
                    value = generator.apply((K) key);
                    put((K) key, value);
                }
                return value;
            }
        };
    }
}
