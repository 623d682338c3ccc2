/*
 * Stores string values in Android SharedPreferences files chosen by name, opening each file once
 * and reusing it from a per-instance map. Every call first resolves the file through
 * getSharedPreferences(name), then reads, writes or clears it. Writes use apply, so they update
 * memory at once and reach disk in the background.
 */
package com.brivitro.tinyset.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class AppPreference implements Preference {

    private static final String TAG = "AppPreference";
    private Context context;
    private Map<String, SharedPreferences> mSharedPreferences = new HashMap<>();

    public AppPreference(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences(String name) {
        if (mSharedPreferences.containsKey(name)) {
            return mSharedPreferences.get(name);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mSharedPreferences.put(name, sharedPreferences);
        return sharedPreferences;
    }

    @Override
    public void put(String spName, String key, String text) {
        SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
        editor.putString(key, text);
        editor.apply();
    }

    @Override
    public String get(String spName, String key) {
        // An absent key yields null rather than a default string.
        return getSharedPreferences(spName).getString(key, null);
    }

    @Override
    public void clear(String spName) {
        SharedPreferences.Editor editor = getSharedPreferences(spName).edit();
        editor.clear();
        editor.apply();
    }
}
