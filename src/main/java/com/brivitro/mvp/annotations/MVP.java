/*
 * Runtime class-level annotation naming the presenter class, which MvpCore reads by reflection and
 * builds through its public no-argument constructor.
 */
package com.brivitro.mvp.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 注解当前类使用那个presenter进行委托处理
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MVP {

    Class<?> value() default Object.class;

}
