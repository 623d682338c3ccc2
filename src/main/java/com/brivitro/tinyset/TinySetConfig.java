/*
 * Holds the pieces TinySetCore works with: a Context, the Preference store that keeps strings, a
 * Cache of live objects, a Serialize that turns objects into strings and back, and an optional
 * Encrypt. The nested Builder collects these, and build fills a missing cache, serializer and
 * preference with defaults. The encrypt may stay null until TinySetCore installs one for the first
 * encrypted class it reads. That installation relies on the built config's setters staying public.
 */
package com.brivitro.tinyset;

import android.content.Context;

import com.brivitro.tinyset.cache.Cache;
import com.brivitro.tinyset.cache.MapCache;
import com.brivitro.tinyset.encrypt.Encrypt;
import com.brivitro.tinyset.preferences.AppPreference;
import com.brivitro.tinyset.preferences.Preference;
import com.brivitro.tinyset.serialize.JSONSerialize;
import com.brivitro.tinyset.serialize.Serialize;

public class TinySetConfig {

    /**
     * TinySetCore also reads this for the package name, which serves as the default preference
     * file name.
     */
    private Context mContext;
    private Preference mPreference;
    private Cache mCache;
    private Serialize mSerialize;
    private Encrypt mEncrypt;


    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Preference getPreference() {
        return mPreference;
    }

    public Cache getCache() {
        return mCache;
    }

    public Serialize getSerialize() {
        return mSerialize;
    }

    public void setPreference(Preference preference) {
        mPreference = preference;
    }

    public void setCache(Cache cache) {
        mCache = cache;
    }

    public void setSerialize(Serialize serialize) {
        mSerialize = serialize;
    }

    public Encrypt getEncrypt() {
        return mEncrypt;
    }

    public void setEncrypt(Encrypt encrypt) {
        mEncrypt = encrypt;
    }

    public static class Builder {
        private Context context;
        private Preference preference;
        private Cache cache;
        private Serialize serialize;
        private Encrypt encrypt;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPreference(Preference preference) {
            this.preference = preference;
            return this;
        }

        public Builder setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setSerialize(Serialize serialize) {
            this.serialize = serialize;
            return this;
        }

        public Builder setEncrypt(Encrypt encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * Defaults are MapCache, JSONSerialize and an AppPreference built from the builder's
         * context. So set a context before build when no preference is given, since the default
         * preference and TinySetCore's package-name fallback both use it.
         */
        public TinySetConfig build() {
            if (this.cache == null) {
                this.cache = new MapCache();
            }
            if (this.serialize == null) {
                this.serialize = new JSONSerialize();
            }
            if (this.preference == null) {
                this.preference = new AppPreference(this.context);
            }

            TinySetConfig config = new TinySetConfig();
            config.setContext(context);
            config.setSerialize(serialize);
            config.setCache(cache);
            config.setPreference(preference);
            config.setEncrypt(encrypt);
            return config;
        }
    }
}
