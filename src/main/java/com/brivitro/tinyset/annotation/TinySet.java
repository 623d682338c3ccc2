package com.brivitro.tinyset.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记需要保存在SharedPreferences中的类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TinySet {

    /**
     * SP文件名称
     */
    String name() default "";

    /**
     *设置保存的前缀
     */
    String spName()default "";
    /**
     * 是否加密
     *
     * @return true开启，false不开启
     */
    boolean encrypt() default false;

}
