package com.brivitro.utils;

/**
 * Helper for computing the ideal size of an array, as well as finding neighbouring elements in an array
 */
public class ArrayUtils {
    private ArrayUtils() {
        throw new AssertionError();
    }


    public static int idealBooleanArraySize(int need) {
        return idealByteArraySize(need);
    }

    public static int idealShortArraySize(int need) {
        return idealByteArraySize(need * 2) / 2;
    }

    public static int idealCharArraySize(int need) {
        return idealByteArraySize(need * 2) / 2;
    }

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealFloatArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealObjectArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * 判断指定数组是否为null或为空数组.
     *
     * @param <V>   数组元素类型.
     * @param array 要判断的数组.
     * @return {@code true} 如果指定数组为null或为空数组;
     * {@code false} 否则.
     */
    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 获取数组中当前对象的上一个对象.
     *
     * <p>该方法获取指定对象在数组中的上一个位置的对象; 如果该对象在数组中处于第一个位置, 则根据指定的循环标志
     * 决定是否获取数组中最后一个位置的对象; 如果指定的对象不在数组中, 则返回指定的默认对象.
     *
     * @param <V>          数组元素类型.
     * @param array        所需遍历的数组.
     * @param object       当前对象.
     * @param defaultValue 默认对象. 当object不在指定数组时, 返回本参数.
     * @param cycle        循环标志. 如果为{@code true}, 则当object在数组第一个位置时, 获取数组中最后一个位置的对
     *                     象.
     * @return 数组中当前对象的上一个对象; 当没有设置循环标志, 且该对象为数组的第一个对象, 或object不在数组中时,
     * 返回指定的默认对象.
     */
    public static <V> V getLast(V[] array, V object, V defaultValue,
                                boolean cycle) {
        if (isEmpty(array)) {
            return defaultValue;
        }

        int index = -1;

        for (int i = 0; i < array.length; ++i) {
            if (ObjectUtils.isEquals(object, array[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return defaultValue;
        } else if (index == 0) {
            return cycle ? array[array.length - 1] : defaultValue;
        } else {
            return array[index - 1];
        }
    }

    /**
     * 获取数组中当前对象的下一个对象.
     *
     * <p>该方法获取指定对象在数组中的下一个位置的对象; 如果该对象在数组中处于最后一个位置, 则根据指定的循环标志
     * 决定是否获取数组中第一个位置的对象; 如果指定的对象不在数组中, 则返回指定的默认对象.
     *
     * @param <V>          数组元素类型.
     * @param array        所需遍历的数组.
     * @param object       当前对象.
     * @param defaultValue 默认对象. 当object不在指定数组时, 返回本参数.
     * @param cycle        循环标志. 如果为{@code true}, 则当object在数组最后一个位置时, 获取数组中第一个位置的对象.
     * @return 数组中当前对象的下一个对象; 当没有设置循环标志, 且该对象为数组的最后一个对象, 或object不在数组中时,
     * 返回指定的默认对象.
     */
    public static <V> V getNext(V[] array, V object, V defaultValue,
                                boolean cycle) {
        if (isEmpty(array)) {
            return defaultValue;
        }

        int index = -1;

        for (int i = 0; i < array.length; ++i) {
            if (ObjectUtils.isEquals(object, array[i])) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return defaultValue;
        } else if (index == array.length - 1) {
            return cycle ? array[0] : defaultValue;
        } else {
            return array[index + 1];
        }
    }

    /**
     * @see #getLast(Object[], Object, Object, boolean)
     */
    public static <V> V getLast(V[] array, V object, boolean cycle) {
        return getLast(array, object, null, cycle);
    }

    /**
     * @see #getNext(Object[], Object, Object, boolean)
     */
    public static <V> V getNext(V[] array, V object, boolean cycle) {
        return getNext(array, object, null, cycle);
    }

    /**
     * @see #getLast(Object[], Object, Object, boolean)
     */
    public static long getLast(long[] array, long object, long defaultValue,
                               boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Long result =
                getLast(ObjectUtils.transformLongArray(array),
                        object, defaultValue, cycle);
        return result.longValue();
    }

    /**
     * @see #getNext(Object[], Object, Object, boolean)
     */
    public static long getNext(long[] array, long object, long defaultValue,
                               boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Long result =
                getNext(ObjectUtils.transformLongArray(array), object,
                        defaultValue, cycle);
        return result.longValue();
    }

    /**
     * @see #getLast(Object[], Object, Object, boolean)
     */
    public static int getLast(int[] array, int object, int defaultValue,
                              boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Integer result =
                getLast(ObjectUtils.transformIntArray(array), object,
                        defaultValue, cycle);
        return result.intValue();
    }

    /**
     * @see #getNext(Object[], Object, Object, boolean)
     */
    public static int getNext(int[] array, int object, int defaultValue,
                              boolean cycle) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Integer result =
                getNext(ObjectUtils.transformIntArray(array), object,
                        defaultValue, cycle);
        return result.intValue();
    }

    /**
     * Given a requested number of bytes, return an array size >= that size
     * given the current ArrayUtils implementation.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }


}
