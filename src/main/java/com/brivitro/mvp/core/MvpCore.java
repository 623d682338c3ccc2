/*
 * Binds a view object to the presenter named in its class's MVP annotation and hands out
 * reflective proxies of both. bind checks that the object implements MvpView and stores it.
 * findTarget then checks the annotation and the host type, instantiates the presenter and passes
 * it the view through setView. getPresenter and getView build fresh proxies of the stored objects
 * on every call, and close drops both references.
 */
package com.brivitro.mvp.core;

import android.app.Activity;
import android.app.Fragment;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.core.proxy.InvokeProxy;
import com.brivitro.mvp.core.proxy.PresenterProxy;
import com.brivitro.mvp.core.proxy.ProxyFactory;

/**
 * @desc mvp实现核心类
 */
public class MvpCore implements MvpInterface {

    private MvpView mView;

    private MvpPresenter mPresenter = null;

    @Override
    public MvpPresenter getBasePresenter() {
        return mPresenter;
    }

    @Override
    public MvpView getBaseView() {
        return mView;
    }

    @Override
    public <Presenter extends MvpPresenter> Presenter getPresenter(Class<Presenter> presenterClass) {
        return presenterProxy(mPresenter, presenterClass);
    }

    @Override
    public <View extends MvpView> View getView(Class<View> viewClass) {
        return invokeProxy(mView, viewClass);
    }

    @Override
    public void bind(Object obj) {
        obj.getClass().getName();
        // Checked before the cast below, so a non-MvpView argument fails with a clear message
        // instead of a ClassCastException.
        if (!(obj instanceof MvpView)) {
            throw new IllegalArgumentException("target class must implements " + MvpView.class.getSimpleName() + ".");
        }
        mView = (MvpView) obj;
        this.findTarget(obj);
    }

    @Override
    public void close() {
        mPresenter = null;
        mView = null;
    }

    //--------------
    //方法区域
    //--------------

    /**
     * 解析当前view对应的presenter
     */
    private void findTarget(Object object) {
        MVP mvp = object.getClass().getAnnotation(MVP.class);
        if (mvp == null) {
            throw new IllegalArgumentException("target class must use " + MVP.class.getSimpleName() + " annotation.");
        }
        // The host must be a platform Activity, a platform Fragment or an AndroidX Fragment.
        if (!checkTarget(object)) {
            throw new IllegalArgumentException("target class must extends " + Activity.class.getSimpleName()
                    + " or " + Fragment.class.getSimpleName() + ".");
        }
        try {
            Class<?> presenterClazz = mvp.value();
            // Needs a public no-argument constructor; a reflective failure or a failed cast is
            // caught below and only printed.
            mPresenter = (MvpPresenter) presenterClazz.getConstructor().newInstance();
            // The raw bound object is passed here; presenters derived from AbstractPresenter wrap
            // it in their own ViewProxy.
            mPresenter.setView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查对象是否符合要求类型
     */
    private boolean checkTarget(Object object) {
        return object instanceof Activity|| object instanceof Fragment || object instanceof androidx.fragment.app.Fragment;
    }

    /**
     * 执行invoke管理操作
     */
    private <T> T invokeProxy(Object view, Class<T> viewClass) {
        return ProxyFactory.proxy(InvokeProxy.class, view, viewClass);
    }

    /**
     * 执行presenter处理
     */
    private <T> T presenterProxy(Object presenter, Class<T> presenterClass) {
        return ProxyFactory.proxy(PresenterProxy.class, presenter, presenterClass);
    }

}
