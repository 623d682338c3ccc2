/*
 * Runtime-visible class annotation that marks an init handler for scanning and sets its order;
 * higher values run earlier, and the default is 0.
 */
package com.brivitro.init.engine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {

    /**
     * 执行顺序，值越大越优先
     * @return 执行顺序
     */
    int order() default 0;
}
