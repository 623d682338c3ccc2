/*
 * Static facade over one shared TinySetCore: init must run with a config before get or set, which
 * otherwise throw IllegalArgumentException.
 */
package com.brivitro.tinyset;

public class TinySet {
    private static TinySet mInstance;

    public static TinySet getInstance() {
        synchronized (TinySet.class) {
            if (mInstance == null) {
                mInstance = new TinySet();
            }
        }
        return mInstance;
    }

    private TinySetCore core;

    /**
     * Calling init again replaces the previous core and the config it held.
     */
    public void init(TinySetConfig config) {
        core = new TinySetCore();
        core.init(config);
    }

    public static <T> T get(Class<T> cls) {
        return check().core.get(cls);
    }

    public static void set(Object value) {
        check().core.set(value);
    }

    private static TinySet check() {
        TinySet instance = getInstance();
        if (instance.core == null) {
            throw new IllegalArgumentException("TinySet 尚未初始化.");
        }
        return instance;
    }

}
