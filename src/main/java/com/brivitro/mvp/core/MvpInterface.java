package com.brivitro.mvp.core;

/**
 * @desc 作为外部使用的基类处理
 */
public interface MvpInterface {

    /**
     * 获取使用{@link MVP}注解对应的presenter
     */
    MvpPresenter getBasePresenter();

    /**
     * 获取使用{@link MvpInterface#bind(Object)}方法绑定对象
     */
    MvpView getBaseView();

    /**
     * 获取被使用{@link MVP}注解对应的presenter，并可直接转换为对应的presenter类对象。
     * 如果不想转换，也可以直接使用{@link MvpPresenter}来接收也OK的。作为基类是一样可以使用
     * 不过需要考虑使用异步(@UseAsync)和 handler处理(@UseHandler)。
     */
    <Presenter extends MvpPresenter> Presenter getPresenter(Class<Presenter> presenterClass);

    /**
     * 获取当前所属的View，这个View是一个调用View接口方法切换到UI线程的代理类。
     * 不过当前类最好直接转换为支持View对应的class。不过也可以使用{@link MvpView}做为基类处理
     * 但是只能使用MvpView里面的基类方法处理，不能使用子类ui方法去处理ui控制。所以最好使用保险的方式
     * 直接传入看 class来进行转换
     */
    <View extends MvpView> View getView(Class<View> viewClass);

    /**
     * 绑定当前view进行mvp代理操作
     */
    void bind(Object obj);

    /**
     * 释放当前资源信息
     */
    void close();
}
