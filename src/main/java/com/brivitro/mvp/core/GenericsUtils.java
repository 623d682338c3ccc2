/*
 * Reads a type argument that a class fixes on its direct superclass, falling back to Object.class.
 */
package com.brivitro.mvp.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @desc 泛型工具
 */
public class GenericsUtils {

    /**
     * 父类声明的第 index 个泛型参数的类，例如 LoginPresenter extends AbstractPresenter&lt;LoginView&gt;
     * 的第 0 个为 LoginView；父类没有泛型参数或参数不是类时为 Object.class
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getSuperClassGenericsType(Class<?> clazz, int index) {
        Type superclass = clazz.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return (Class<T>) Object.class;
        }
        Type[] arguments = ((ParameterizedType) superclass).getActualTypeArguments();
        // A type variable, or a parameterized argument such as List<String>, is not a Class, so it
        // also gives Object.class; an index past the end does the same.
        if (index < 0 || index >= arguments.length || !(arguments[index] instanceof Class)) {
            return (Class<T>) Object.class;
        }
        return (Class<T>) arguments[index];
    }
}
