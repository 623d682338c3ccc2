/*
 * Base presenter that holds its view as a proxy built by ViewProxy, so that view methods marked
 * UseHandler are run through this presenter's own Handler. The constructor creates that Handler
 * with the presenter as its callback and resolves the view interface from the subclass's first
 * generic argument. setView then wraps the given view in a proxy of that interface type. The
 * lifecycle hooks and handleMessage are empty defaults for subclasses to override.
 */
package com.brivitro.mvp.core;

import android.os.Handler;
import android.os.Message;

import com.brivitro.mvp.core.proxy.ProxyFactory;
import com.brivitro.mvp.core.proxy.ViewProxy;

/**
 * @desc presenter 抽象类
 */
public abstract class AbstractPresenter<V extends MvpView> implements Handler.Callback, MvpPresenter<V> {

    /**
     * view
     */
    private V mView;
    /**
     * 当前handler
     */
    private Handler mHandler;
    /**
     * 获取泛型中view的class
     */
    private Class<V> mViewClass;

    /**
     * 构造函数
     */
    public AbstractPresenter() {
        // Handler(Callback) binds to the Looper of the constructing thread, so the presenter must
        // be created on a thread that has a Looper; messages come back to handleMessage below.
        mHandler = new Handler(this);
        mViewClass = GenericsUtils.getSuperClassGenericsType(getClass(), 0);
    }

    /**
     * 初始化回调
     */
    public void onCreate() {

    }

    /**
     * 资源销毁回调
     */
    public void onDestroy() {
    }

    /**
     * 获取View
     *
     * @return view
     */
    protected V getView() {
        return mView;
    }

    /**
     * 设置当前presenter的view
     * @param view
     */
    public void setView(V view) {
        // getView later returns this proxy, not the object passed in, so calls made through
        // getView go through ViewProxy.
        mView = handlerProxy(view, mViewClass);
    }

    /**
     * 获取当前handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 执行代理处理
     */
    private <T> T handlerProxy(Object view, Class<T> viewClass) {
        return ProxyFactory.proxy(new ViewProxy(this), view, viewClass);
    }

    /**
     * 处理消息回复
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handleMessage.
        return false;
    }

    /**
     * 当前页面获取焦点
     */
    public void onResume() {

    }

    /**
     * 当前页面失去焦点
     */
    public void onPause() {

    }

}
