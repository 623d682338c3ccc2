/*
 * Declares a type-level annotation kept at runtime, whose boolean value defaults to true, so it
 * can be read by reflection.
 */
package com.brivitro.http.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpDebug {
    boolean value() default true;
}
