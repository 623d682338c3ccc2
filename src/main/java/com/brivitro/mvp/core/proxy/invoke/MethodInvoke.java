/*
 * Performs the plain reflective call that the Handler and executor subclasses reuse inside their
 * tasks. It unwraps the method's own exception so callers see it instead of
 * InvocationTargetException.
 */
package com.brivitro.mvp.core.proxy.invoke;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @desc 在当前线程直接调用方法；方法抛出的异常原样抛出
 */
public class MethodInvoke {

    public Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unchecked exceptions and errors are rethrown unchanged. A checked exception is
            // wrapped in IllegalStateException, because invoke declares none.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            // Raised when the method is not accessible from here, for example a private method
            // without setAccessible(true).
            throw new IllegalStateException(e);
        }
    }
}
