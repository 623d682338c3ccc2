/*
 * Lists the kinds of gray-release rule, each with a display label.
 */
package com.brivitro.version.manager.strategy;

/**
 * 灰度规则类型
 */
public enum StrategyType {
    PROVINCE("省份"),
    CITY("城市"),
    USER("业务员"),
    SN("巴枪"),
    MODEL("型号"),
    SITE("网点"),
    TRANSFER_CENTER("转运中心"),
    CUSTOM("自定义");

    StrategyType(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Matches the display label, not the constant's name; no match, including a null value,
     * returns null.
     */
    public static StrategyType nameOf(String value) {
        for (StrategyType temp : StrategyType.values()) {
            if (temp.name.equals(value)) {
                return temp;
            }
        }
        return null;
    }
}
