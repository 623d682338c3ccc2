/*
 * Gray-release matching helpers.
 */
package com.brivitro.version.manager.strategy;

/**
 * 灰度策略工厂
 */
public class UpdateStrategyFactory {
    private static final String TAG = "UpdateStrategyFactory";

    /**
     * Splits log on commas and returns true if any piece contains grey as a substring, for example
     * "A1,B2" against "B" is true. Either argument null gives false.
     */
    private static boolean ifGrayInfoEquals(String log, String grey) {
        if (log == null) return false;
        if (grey == null) return false;
        if (log.contains(",")) {
            String[] greys = log.split(",");
            for (String temp : greys) {
                if (ifGrayContentEquals(temp, grey)) {
                    return true;
                }
            }
            return false;
        } else {
            return ifGrayContentEquals(log, grey);
        }
    }

    private static boolean ifGrayContentEquals(String log, String grey) {
        // Matching is substring containment, not equality.
        return log.contains(grey);
    }
}
