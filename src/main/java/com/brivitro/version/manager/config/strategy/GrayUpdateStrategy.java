/*
 * Collects gray-release conditions as a map from marker class to value. The marker classes carry
 * no data and serve only as typed keys.
 */
package com.brivitro.version.manager.config.strategy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 灰度更新条件：类型到取值，例如 getStrategy().put(GrayUpdateStrategy.SN.class, "SN001")
 */
public class GrayUpdateStrategy {

    /**
     * LinkedHashMap keeps insertion order. Putting the same class twice replaces its value, so
     * each type holds one value.
     */
    private final Map<Class<? extends Strategy>, String> mStrategy = new LinkedHashMap<>();

    public Map<Class<? extends Strategy>, String> getStrategy() {
        // Returns the live map, so callers fill it directly.
        return mStrategy;
    }

    /** 灰度类型 */
    public interface Strategy {
    }

    /** 设备序列号 */
    public static final class SN implements Strategy {
    }

    /** 网点 */
    public static final class Site implements Strategy {
    }

    /** 省份 */
    public static final class Province implements Strategy {
    }

    /** 城市 */
    public static final class City implements Strategy {
    }

    /** 渠道 */
    public static final class Channel implements Strategy {
    }

    /** 使用者 */
    public static final class User implements Strategy {
    }

    /** 转运中心 */
    public static final class TransferCenter implements Strategy {
    }
}
