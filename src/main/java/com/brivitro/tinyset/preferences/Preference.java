/*
 * Declares string storage addressed by a file name plus a key.
 */
package com.brivitro.tinyset.preferences;

public interface Preference {
    void put(String spName, String key, String value);

    String get(String spName, String key);

    void clear(String name);
}
