/*
 * Holds key-value data carried by a route in an ArrayMap; getBundle exposes that same map, so
 * writes through it are seen here.
 */
package com.brivitro.zrouter;

import androidx.collection.ArrayMap;

import java.util.Map;

public class RouterBundle {
    private Map<String, Object> map = new ArrayMap<>();

    public void put(String key, Object value){
        map.put(key, value);
    }

    public <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        try {
            Object value = map.get(key);
            if (null == value) {
                return defaultValue;
            } else {
                // Reading consumes the entry: a second get of the same key returns the default. A
                // stored null also reads as the default, while containsKey still reports it
                // present.
                map.remove(key);
                return (T) value;
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("[路由] 不能转换的数据类型");
        }
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public Map<String, Object> getBundle(){
        return map;
    }

    public void clear() {
        map.clear();
    }
}
