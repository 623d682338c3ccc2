/*
 * View proxy that routes each interface call either straight to the target or through the owning
 * presenter's Handler. For every call it resolves the matching public method on the target's
 * class. newInvoke then checks the interface method for UseHandler and picks either MethodInvoke
 * or a HandlerInvoke that wraps mPresenter's Handler.
 */
package com.brivitro.mvp.core.proxy;

import android.os.Handler;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.mvp.core.proxy.invoke.HandlerInvoke;
import com.brivitro.mvp.core.proxy.invoke.InvokeFactory;
import com.brivitro.mvp.core.proxy.invoke.MethodInvoke;
import com.brivitro.mvp.core.proxy.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * @desc view 代理类
 */
public class ViewProxy implements ProxyInterface {

    private static final String TAG = "ViewProxy";

    private AbstractPresenter mPresenter;

    /**
     * The presenter is kept so that its Handler can be fetched when a marked method is called.
     */
    public ViewProxy(AbstractPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public <T> T proxy(final Object target, Class<T> clazz) {
        return ProxyUtils.proxy(clazz, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                //获取方法并进行嵌入代理的内部方法一致包括属性定义
                Method element = target.getClass().getMethod(method.getName(), method.getParameterTypes());
                return newInvoke(method, element, target, args);
            }
        });
    }

    //-----------------
    // 方法区域
    //------------------

    private Object newInvoke(Method method, Method proxy, Object target, Object[] args) {
        // Read from the interface method, so UseHandler must be declared on the view interface
        // type passed as clazz, which for AbstractPresenter is its generic view type.
        boolean isUseHandler = method.getAnnotation(UseHandler.class) != null;
        if (!isUseHandler) {
            return InvokeFactory.invoke(MethodInvoke.class, proxy, target, args);
        } else {
            //获取presenter对应的handler，然后使用handlerInvoke进行引擎操作
            Handler handler = mPresenter.getHandler();
            return InvokeFactory.invoke(new HandlerInvoke(handler), proxy, target, args);
        }
    }

}
