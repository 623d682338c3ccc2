/*
 * Facade that forwards every MvpInterface call to a private MvpCore created in the constructor, so
 * callers get presenter and view proxies without using the core directly. The expected order is
 * bind first, then getPresenter or getView, and close last; after close, the core's stored view
 * and presenter are null.
 */
package com.brivitro.mvp.core;

/**
 * 内部使用一个{@link MvpCore}作为代理类来实现，它的作用就是用来简化MVP的使用的。
 */
public class EasyMVP implements MvpInterface {

    private static final String TAG = "EasyMVP";
    /**
     * 基于jdk的动态代理实现view与presenter的切换。
     */
    private MvpCore mvpCore;

    public EasyMVP() {
        mvpCore = new MvpCore();
    }

    /**
     * 获取使用{@link MVP}注解对应的presenter
     */
    @Override
    public MvpPresenter getBasePresenter() {
        return mvpCore.getBasePresenter();
    }

    /**
     * 获取使用{@link EasyMVP#bind(Object)}方法绑定对象
     */
    public MvpView getBaseView() {
        return mvpCore.getBaseView();
    }

    /**
     * 获取被使用{@link MVP}注解对应的presenter，并可直接转换为对应的presenter类对象。
     * 如果不想转换，也可以直接使用{@link MvpPresenter}来接收也OK的。作为基类是一样可以使用
     * 不过需要考虑使用异步(@UseAsync)和 handler处理(@UseHandler)。
     */
    public <Presenter extends MvpPresenter> Presenter getPresenter(Class<Presenter> presenterClass) {
        // Each call returns a new proxy around the bound presenter, backed by a new PresenterProxy
        // that has its own executor.
        return mvpCore.getPresenter(presenterClass);
    }

    /**
     * 获取当前所属的View，这个View是一个调用View接口方法切换到UI线程的代理类。
     * 不过当前类最好直接转换为支持View对应的class。不过也可以使用{@link MvpView}做为基类处理
     * 但是只能使用MvpView里面的基类方法处理，不能使用子类ui方法去处理ui控制。所以最好使用保险的方式
     * 直接传入看 class来进行转换
     */
    public <View extends MvpView> View getView(Class<View> viewClass) {
        // Each call wraps the bound view in a new InvokeProxy-based proxy of the requested
        // interface.
        return mvpCore.getView(viewClass);
    }

    /**
     * 绑定当前view进行mvp代理操作
     */
    @Override
    public void bind(Object obj) {
        mvpCore.bind(obj);
    }

    /**
     * 释放当前资源信息
     */
    @Override
    public void close() {
        mvpCore.close();
    }

}
