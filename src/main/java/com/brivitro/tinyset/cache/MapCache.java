/*
 * Stores cache entries in a per-instance HashMap; a key that was never put reads as null.
 */
package com.brivitro.tinyset.cache;

import java.util.HashMap;
import java.util.Map;

public class MapCache implements Cache {

    private Map<String, Object> CACHE = new HashMap<>();

    @Override
    public void put(String key, Object object) {
        CACHE.put(key, object);
    }

    @Override
    public <T> T get(String key) {
        // The cast is unchecked, so a wrong type fails only where the caller uses the value.
        return (T) CACHE.get(key);
    }

    @Override
    public void clear() {
        CACHE.clear();
    }
}
