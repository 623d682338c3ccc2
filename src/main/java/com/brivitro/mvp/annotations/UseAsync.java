package com.brivitro.mvp.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 注解当前方法体使用线程池异步处理，注意的是如果方法内部使用到ui请用{@link com.brivitro.mvp.core.AbstractPresenter#getHandler()}进行使用
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UseAsync {
}
