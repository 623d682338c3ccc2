/*
 * Provides null-aware equality and boxing copies of primitive arrays.
 */
package com.brivitro.utils;

public class ObjectUtils {

    /**
     * 两个对象是否相等，两个 null 视为相等
     */
    public static boolean isEquals(Object actual, Object expected) {
        // The identity check covers two nulls and the same reference. Otherwise actual.equals
        // decides, so the result can change when the arguments are swapped if equals is not
        // symmetric.
        return actual == expected || (actual != null && actual.equals(expected));
    }

    public static Long[] transformLongArray(long[] source) {
        // Each element is autoboxed into a new array of the same length. A null source throws
        // NullPointerException.
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}
