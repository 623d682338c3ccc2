/*
 * Loads and saves whole objects as single preference strings, keyed by class. read derives a
 * record from the class's TinySet annotation. get checks the in-memory cache by that key; on a
 * miss it reads the stored string, decrypts it if flagged, deserializes it and caches the result.
 * set serializes the object, encrypts it if flagged, caches it and writes the string. Both public
 * methods are synchronized on the core.
 */
package com.brivitro.tinyset;

import android.text.TextUtils;
import android.util.Log;

import com.brivitro.tinyset.encrypt.URLEncoder;

import java.lang.annotation.Annotation;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class TinySetCore {

    private static final String TAG = "TinySet";

    private TinySetConfig config;

    public void init(TinySetConfig config) {
        this.config = config;
    }

    public synchronized <T> T get(Class<T> type) {
        // 读取缓存key
        ConfigRecord record = read(type);
        // 缓存读取
        Object cache = config.getCache().get(record.key);
        if (cache != null) {
            // A cache hit skips the store, decryption and deserialization.
            return (T) cache;
        }
        // 配置读取
        String value = config.getPreference().get(record.spName, record.name);
        // A missing or empty stored value yields a fresh default instance, which is not cached, so
        // the next get builds another one.
        if (TextUtils.isEmpty(value)) {
            return newInstance(type);
        }

        if (record.encrypt) {
            value = config.getEncrypt().decode(value);
        }
        // 转换
        Object object = config.getSerialize().toObject(value, type);
        // 存入缓存
        config.getCache().put(record.key, object);
        // 加密的配置不输出明文
        Log.d(TAG, String.format("读取配置 key= %s value= %s", record.name, record.encrypt ? "***" : value));
        return (T) object;
    }

    public synchronized void set(Object config) {
        // 读取缓存信息
        ConfigRecord record = read(config.getClass());
        // 将对象转换成字符串保存
        String value = this.config.getSerialize().toString(config);

        if (record.encrypt) {
            value = this.config.getEncrypt().encode(value);
        }
        // Caching under the same key that get consults lets the next get skip deserialization.
        this.config.getCache().put(record.key, config);

        this.config.getPreference().put(record.spName, record.name, value);
        // Unlike get, this logs the stored value, which for encrypted records is already the
        // encoded string.
        Log.d(TAG, String.format("保存配置 key= %s value= %s", record.name, value));
    }

    /**
     * 创建对象
     */
    private static <T> T newInstance(Class<T> type) {
        // Requires an accessible no-argument constructor; on instantiation or access failure the
        // error is printed and null is returned.
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * md5 摘要
     *
     * @param message 待计算字符串
     * @return MD5字符串
     */
    private static String md5(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(message.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF maps a negative byte into 0..255, and a value below 16 such as
                // 0x0A gives "a", which is padded to "0a". The 16 digest bytes thus become 32 hex
                // characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private <T> ConfigRecord read(Class<T> clazz) {
        Annotation[] annotations = clazz.getAnnotations();
        Log.d(TAG, "注解数量 = " + annotations.length);
        com.brivitro.tinyset.annotation.TinySet set = clazz.getAnnotation(com.brivitro.tinyset.annotation.TinySet.class);
        String name;
        String spName;
        boolean encrypt = false;
        if (set == null) {
            Log.d(TAG, "注解为空");
            name = clazz.getSimpleName();
            spName = config.getContext().getPackageName();
        } else {
            name = set.name();
            spName = set.spName();
            encrypt = set.encrypt();

            if (TextUtils.isEmpty(name)) {
                name = clazz.getSimpleName();
            }
            if (TextUtils.isEmpty(spName)) {
                spName = config.getContext().getPackageName();
            }

            // 加密
            if (encrypt) {
                // If no Encrypt was configured, a URLEncoder is installed on the shared config the
                // first time an encrypted class is read.
                if (this.config.getEncrypt() == null) {
                    config.setEncrypt(new URLEncoder());
                }
                // The stored preference name becomes the MD5 hex of the resolved name, so that
                // name itself does not appear in the store.
                name = md5(name);
            }
        }

        // Example: an unannotated class Settings in package pkg gives pkg#Settings#F. With encrypt
        // on, the middle part is the MD5 hex and the suffix is T, so encrypted and plain records
        // never share a cache key.
        String key = String.format(Locale.CHINESE, "%s#%s#%s", spName, name, encrypt ? "T" : "F");
        Log.d(TAG, "key = " + key);
        return new ConfigRecord(name, spName, key, encrypt);
    }

    private class ConfigRecord {
        String name;
        String spName;
        String key;
        boolean encrypt = false;

        ConfigRecord(String name, String spName, String key, boolean encrypt) {
            this.name = name;
            this.spName = spName;
            this.key = key;
            this.encrypt = encrypt;
        }
    }
}
