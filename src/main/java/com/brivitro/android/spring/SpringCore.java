/*
 * Builds a table from service interface to implementation instance, then hands out dynamic proxies
 * that route calls through it. init scans the configured package for class names containing
 * "SpringBinding_" and instantiates each one as an ISpringGroup, whose load appends implementation
 * classes to mGroupsIndex. createClass then instantiates each listed class annotated with Service
 * and caches it under its first interface in mRealClassCache. get must come after init: each call
 * builds a new proxy whose handler looks the instance up at call time, so every proxy shares the
 * one cache.
 */
package com.brivitro.android.spring;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.android.spring.utils.ClassUtils;
import com.brivitro.android.spring.utils.Consts;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpringCore {
    private static final String TAG = "SpringCore";
    private Context mContext;
    /**
     * Maps an interface to the single instance that serves it; a later class with the same first
     * interface replaces the earlier entry.
     */
    private Map<Class<?>, Object> mRealClassCache = new HashMap<>();
    /**
     * Filled by the bindings' load calls. If two bindings list the same class it appears twice,
     * createClass instantiates it twice, and the last instance wins.
     */
    private List<Class> mGroupsIndex = new ArrayList<>();

    public SpringCore(Context context) {
        this.mContext = context;
    }

    public void init() {
        try {
            // Only classes in the ROUTE_ROOT_PAKCAGE package are scanned. Of those, only
            // names containing "SpringBinding_" are registered.
            List<String> classNames = ClassUtils.getFileNameByPackageName(mContext, Consts.ROUTE_ROOT_PAKCAGE);
            for (String className : classNames) {
                Log.d(TAG, "name = " + className);
                if (className.contains("SpringBinding_")) {
                    //root 映射表加载保存到mGroupsIndex
                    Log.d(TAG, ">>>>>>>>>>>>> = " + className);
                    register(className);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "----create class----");
        Log.d(TAG, "groups index : " + mGroupsIndex.size());
        //创建真实实现类实例
        createClass();
    }

    /**
     * 这里主要是实例化对象，向映射表加入元素。
     *
     * @param className className
     */
    private void register(String className) {
        if (!TextUtils.isEmpty(className)) {
            // Any reflection failure, such as a missing class or no public no-arg constructor, is
            // logged and skipped, so one bad binding does not stop the others.
            try {
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.getConstructor().newInstance();

                if (obj instanceof ISpringGroup) {
                    registerRouteRoot((ISpringGroup) obj);
                } else {
                    Log.d(TAG, "register failed, class name: " + className
                            + " should implements one of IRouteRoot/IProviderGroup/IInterceptorGroup.");
                }
            } catch (Exception e) {
                Log.e(TAG, "register class error:" + className);
            }
        }
    }

    /**
     * 加载root映射表到group
     *
     * @param springGroup
     */
    private void registerRouteRoot(ISpringGroup springGroup) {
        if (null != springGroup) {
            //加载到root
            springGroup.load(mGroupsIndex);
        }
    }

    /**
     * value.getAnnotation(Service.class) 这样可以拿到 注解 进行判断
     */
    private void createClass() {
        for (Class c : mGroupsIndex) {
            if (null != c.getAnnotation(Service.class)) {
                Log.d(TAG, "add groups index : " + c.getName());
                // Classes without the Service annotation are skipped. If instantiation fails, obj
                // stays null and null is cached, so proxy calls for that interface return null.
                Object obj = null;
                try {
                    obj = c.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                //这里是实例化的实现类，以其第一个接口为键
                mRealClassCache.put(c.getInterfaces()[0], obj);
            }
        }
        Log.d(TAG, "----create class end----");
    }

    <T> void validateServiceInterface(Class<T> service) {
        // java.lang.reflect.Proxy can only implement interfaces, so classes are rejected here
        // before proxy is reached.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        int length = service.getInterfaces().length;
    }

    private Object findReal(Class<?> cls) {
        return mRealClassCache.get(cls);
    }


    /**
     * Each call returns a new proxy. Nothing is looked up until a method is invoked, so a missing
     * implementation shows up as a null result, not at get time.
     */
    public <T> T get(final Class<T> service) {
        validateServiceInterface(service);
        return proxy(service, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Log.d(TAG, "----invoke----");
                Log.d(TAG, "invoke method :" + method.getName() + "  class :" + method.getDeclaringClass().getName());
                // Methods declared by Object, such as toString or hashCode, run on the handler
                // object itself instead of on an implementation.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                //本地方法（实现类）
                final Object obj = findReal(method.getDeclaringClass());

                // Lookup uses the method's declaring interface, so a method inherited from a
                // parent interface is served by whatever is cached under the parent. With no
                // entry, null is returned and nothing is called.
                if (null == obj) {
                    return null;
                }
                Log.d(TAG, "invoke real :" + obj.getClass().getName());
                // The implementation method is matched by name and parameter types among its
                // public methods, so it must be public; exceptions it throws come back wrapped in
                // InvocationTargetException from Method.invoke.
                return obj.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(obj, args);

            }
        });
    }

    private <T> T proxy(Class<T> service, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, h);
    }

}
