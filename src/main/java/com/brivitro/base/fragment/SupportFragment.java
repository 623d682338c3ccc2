package com.brivitro.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.base.activity.SupportActivity;
import com.brivitro.base.annotation.ARouterEnable;
import com.brivitro.base.widget.PDAToast;
import com.brivitro.log.XLog;

/**
 * <br> ==========================================
 * <br> Fragment抽象类
 * <br> ==========================================
 */

public abstract class SupportFragment extends Fragment {

    /**
     * Uses the runtime subclass name, so every log line names the concrete fragment rather than
     * SupportFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 缓存的内容View，在onCreateView中创建
     */
    private View mContentView;

    /**
     * Kept from onAttach so getContext can still return a context when the superclass returns
     * null; cleared again in onDetach.
     */
    private Context mContext;

    /**
     * Handler，用于处理UI线程队列任务
     */
    private Handler mHandler = new Handler();

    /**
     * 记录是否是第一次显示
     */
    private boolean isFirstShow = true;

    /**
     * 停止Toast显示
     */
    private Runnable mCancelToastRunnable = new Runnable() {
        // Posted by showToast after each toast. It is removed before the next toast is shown, so
        // it only ever ends the latest one.
        @Override
        public void run() {
            mToast.cancel();
            // Clearing the reference makes the next showToast build a new toast instead of
            // cancelling this one.
            mToast = null;
        }
    };

    /**
     * 记录用户可见性
     */
    private boolean isVisible;

    /**
     * 记录显示进度提示框时间
     */
    private long showProgressDialogTime;
    /**
     * The toast currently on screen, or null once the scheduled cancel has run.
     */
    private Toast mToast;

    /**
     * 获取布局文件id
     *
     * @return 返回布局文件id
     */
    protected abstract int getContentView();

    /**
     * 初始化View
     *
     * @param contentView 通过该参数获取View的引用
     */
    protected void initView(View contentView) {

    }

    protected void cacheContentView(View contentView) {

    }

    /**
     * View初始化结束后执行
     */
    protected void onAfterInitView() {

    }

    /**
     * 初始化Fragment
     *
     * @param activity         Activity
     * @param clazz            Fragment类型
     * @param containerViewId  容器View Id
     * @param arguments        参数
     * @param <T>              泛型约束
     * @return 返回Fragment
     */
    public static <T extends SupportFragment> T instantiate(SupportActivity activity, Class<T> clazz, int containerViewId, Bundle arguments) {
        return instantiate(activity, clazz.getName(), containerViewId, arguments);
    }

    /**
     * 初始化Fragment
     *
     * @param activity         Activity
     * @param dstName          Fragment名称
     * @param containerViewId  容器Id
     * @param arguments        参数
     * @param <T>              泛型约束
     * @return 返回Fragment
     */
    public static <T extends SupportFragment> T instantiate(SupportActivity activity, String dstName, int containerViewId, Bundle arguments) {
        return instantiate(activity, activity.getSupportFragmentManager(), dstName, containerViewId, arguments);
    }

    /**
     * 初始化Fragment
     *
     * @param parentFragment  SupportFragment
     * @param containerViewId 容器View Id
     * @param arguments       参数
     * @return 返回Fragment
     */
    public static <T extends SupportFragment> T instantiate(SupportFragment parentFragment, int containerViewId, Bundle arguments) {
        return instantiate(parentFragment.getContext(), parentFragment.getChildFragmentManager(), parentFragment.getClass().getName(), containerViewId, arguments);
    }

    /**
     * 初始化Fragment
     *
     * @param parentFragment  SupportFragment
     * @param dstName         Fragment名称
     * @param containerViewId 容器View Id
     * @param arguments       参数
     * @param <T>             泛型约束
     * @return 返回Fragment
     */
    public static <T extends SupportFragment> T instantiate(SupportFragment parentFragment, String dstName, int containerViewId, Bundle arguments) {
        return instantiate(parentFragment.getContext(), parentFragment.getChildFragmentManager(), dstName, containerViewId, arguments);
    }

    /**
     * 初始化Fragment
     *
     * @param context         上下文
     * @param fragmentManager Fragment管理器
     * @param dstName         Fragment名称
     * @param containerViewId 容器View Id
     * @param arguments       参数
     * @param <T>             泛型约束
     * @return 返回Fragment
     */
    public static <T extends SupportFragment> T instantiate(Context context, FragmentManager fragmentManager, String dstName, int containerViewId, Bundle arguments) {
        // The tag is the class name, so each manager holds at most one instance per class. An
        // existing instance is returned as is, and the new arguments are ignored.
        SupportFragment fragment = (SupportFragment) fragmentManager.findFragmentByTag(dstName);
        if (fragment == null) {
            // The cast throws ClassCastException if dstName names a Fragment that does not extend
            // SupportFragment.
            fragment = (SupportFragment) instantiate(context, dstName, arguments);
            // The commit is asynchronous and may run after state is saved, so the fragment can be
            // missing from findFragmentByTag right after this returns.
            fragmentManager.beginTransaction().add(containerViewId, fragment, dstName).commitAllowingStateLoss();
        }
        // This cast is unchecked; a wrong T only fails later, at the caller's assignment.
        return (T) fragment;
    }

    /**
     * 添加Fragment
     *
     * @param containerViewId 容器ViewId
     * @param dstClass        Fragment类型
     * @return Fragment
     */
    public Fragment addFragment(int containerViewId, Class dstClass) {
        Fragment fragment = findFragment(dstClass);
        // A fragment already added under this class tag is returned as it is.
        if (fragment != null) {
            return fragment;
        }
        try {
            // Requires a public no-argument constructor. On any of the caught failures this method
            // returns null.
            fragment = (Fragment) dstClass.newInstance();
            addFragment(containerViewId, fragment);
            return fragment;
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加Fragment
     *
     * @param containerViewId 容器id
     * @param dst             Fragment
     */
    public void addFragment(int containerViewId, Fragment dst) {
        FragmentManager fm = getChildFragmentManager();
        String fragmentName = dst.getClass().getName();
        // Tagging by class name keeps a second add of the same class from stacking a duplicate in
        // the container.
        Fragment fragment = fm.findFragmentByTag(fragmentName);
        if (fragment == null) {
            fm.beginTransaction().add(containerViewId, dst, fragmentName).commitAllowingStateLoss();
        }
    }

    /**
     * 查找Fragment
     *
     * @param clazz Fragment类型
     * @return 返回以类名为Tag的Fragment，不存在时返回null
     */
    public Fragment findFragment(Class clazz) {
        FragmentManager fm = getChildFragmentManager();
        // Finds only fragments added under their class name as tag, as the helpers here do.
        return fm.findFragmentByTag(clazz.getName());
    }

    /**
     * 初始化Fragment
     *
     * @param context   上下文
     * @param dstName   Fragment名称
     * @param arguments 参数
     * @param <T>       泛型约束
     * @return 返回Fragment
     */
    public static <T extends Fragment> T instantiate(Context context, Class<T> dstName, Bundle arguments) {
        return (T) instantiate(context, dstName.getName(), arguments);
    }

    /**
     * 是否存在ARouterEnable注解
     *
     * @return 返回注解是否存在
     */
    protected boolean hasARouterEnable() {
        return getClass().getAnnotation(ARouterEnable.class) != null;
    }

    /**
     * <p>从根View中快速的获取View
     *
     * @return View
     */
    public <T extends View> T findViewById(int id) {
        // getView() is null before onCreateView and after onDestroyView, so calling this outside
        // that span throws NullPointerException.
        return getView().findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        XLog.d(TAG, "onCreateView");
        // The inflated view is cached and reused when the view is created again. It must leave its
        // old parent first, because a view with a parent cannot be added again.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            return mContentView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(getContentView(), container, false);

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XLog.d(TAG, "onViewCreated");
        // Order matters: restore references, then bind views, then run post-init work. All three
        // run again on each view creation, even when the cached view is reused.
        onContinueCreate(savedInstanceState);
        initView(mContentView);
        onAfterInitView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XLog.d(TAG, "onActivityCreated");
        // Re-arms the skip in changeHide, because onShow is called here for the first display.
        isFirstShow = true;
        onShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.d(TAG, "onCreate");
    }

    /**
     * onViewCreated生命周期执行时，Fragment继续创建，可用于恢复Fragment引用关系
     *
     * @param savedInstanceState 保存的数据
     */
    protected void onContinueCreate(Bundle savedInstanceState) {
        hasARouterEnable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XLog.d(TAG, "onDestroyView");
        // Detaching here lets the cached view be returned again by the next onCreateView. Views of
        // other fragments in the same container stay.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        XLog.d(TAG, "onHiddenChanged " + hidden);
        super.onHiddenChanged(hidden);
        changeHide(hidden);
    }

    /**
     * A first toggle to shown after onActivityCreated is swallowed, as onShow already ran there. A
     * first toggle to hidden calls onHide.
     */
    private void changeHide(boolean hidden) {
        // 第一次显示已在onActivityCreated中调用onShow，跳过首次显示
        if (isFirstShow) {
            isFirstShow = false;
            if (!hidden) {
                return;
            }
        }
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    public void onHide() {
        XLog.d(TAG, "onHide");
    }

    public void onShow() {
        XLog.d(TAG, "onShow");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        XLog.d(TAG, "setUserVisibleHint " + isVisibleToUser);
        // This flag changes only through setUserVisibleHint, not through hide/show or lifecycle
        // callbacks.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public void onVisible() {
        XLog.d(TAG, "onVisible");
    }

    public void onInvisible() {
        XLog.d(TAG, "onInvisible");
    }

    /**
     * 用户层面可见性是通过setUserVisibleHint方法设置
     *
     * @return 用户可见性
     */
    public boolean isUserVisible() {
        return isVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        XLog.d(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        XLog.d(TAG, "onPause");
    }

    /**
     * 返回是否是第一次显示
     *
     * @return 返回
     */
    public boolean isFirstShow() {
        return isFirstShow;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Delayed work such as a pending progress dismiss must not run on a detached fragment.
        mHandler.removeCallbacksAndMessages(null);
        mContext = null;
    }

    /**
     * 获取上下文，父类返回null时使用onAttach中保存的上下文
     *
     * @return Context
     */
    @Override
    public Context getContext() {
        // Prefers the host context. Both sources are null after onDetach, so callers must still
        // handle null.
        return super.getContext() == null ? mContext : super.getContext();
    }

    /**
     * 延时执行Runnable
     *
     * @param runnable    Runnable
     * @param delayMillis 延时时长，单位ms
     * @return 返回是否发送
     */
    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 立即执行Runnable
     *
     * @param runnable Runnable
     * @return 返回是否发送
     */
    public final boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    /**
     * 取消进度框
     */
    public void dismissProgressDialog() {
        // Keeps the progress dialog up for at least 300 ms. For example, if it was shown at t=1000
        // and dismissed at t=1120, the dismiss is posted with 180 ms delay and runs at t=1300.
        final long time = System.currentTimeMillis();
        if ((time - showProgressDialogTime) < 300) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog("fragment_progress_dialog");
                }
            }, 300 - (time - showProgressDialogTime));
        } else {
            dismissDialog("fragment_progress_dialog");
        }
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String title) {
        // Only one progress dialog at a time. A repeat call is ignored and does not refresh the
        // show time.
        if (getChildFragmentManager().findFragmentByTag("fragment_progress_dialog") != null) {
            XLog.d(TAG, getChildFragmentManager().findFragmentByTag("fragment_progress_dialog").getTag());
            return;
        }
        showProgressDialogTime = System.currentTimeMillis();
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setTitle(title);
        // Commits immediately so the tag can be found at once by a following show or dismiss.
        showDialogAllowingStateLoss(progressDialog, "fragment_progress_dialog");
        XLog.d(TAG, "showProgressDialog");
    }

    /**
     * 快速显示Dialog
     *
     * @param strId 提示信息ID
     * @param tag   Tag
     */
    public void showDialog(int strId, String tag) {
        showDialog(getString(strId), tag);
    }

    /**
     * 显示对话框
     *
     * @param fragment Fragment对话框
     */
    public void showDialog(DialogFragment fragment) {
        showDialog(fragment, fragment.getClass().getName());
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param tag     Tag
     */
    public void showDialog(String message, String tag) {
        // The message is shown as the title of a ProgressDialogFragment; setTitle returns that
        // fragment for chaining.
        showDialog(new ProgressDialogFragment().setTitle(message), tag);
    }

    /**
     * 显示对话框
     *
     * @param fragment Fragment
     * @param tag      Tag
     */
    public void showDialog(DialogFragment fragment, String tag) {
        // Removes any dialog already under this tag, so the same tag never shows two dialogs.
        dismissDialog(tag);
        try {
            // show() fails with IllegalStateException after state is saved; the error is logged
            // and no dialog appears.
            fragment.show(getChildFragmentManager(), tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框可以避免状态丢失
     *
     * @param fragment Fragment对话框
     * @param tag      Tag
     */
    public void showDialogAllowingStateLoss(DialogFragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(fragment, tag);
            // Any failure is only printed, and the dialog is simply not shown.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消对话框
     *
     * @param tag Tag
     */
    public void dismissDialog(String tag) {
        // The cast throws ClassCastException if the tag belongs to a fragment that is not a
        // DialogFragment.
        DialogFragment fragment = (DialogFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            try {
                fragment.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示Toast
     *
     * @param resId 提示内容
     */
    public void showToast(CharSequence resId) {
        showToast(resId, Toast.LENGTH_SHORT, PDAToast.Action.WARNING);
    }

    /**
     * 显示Toast
     *
     * @param resId    提示内容
     * @param duration 显示时长
     */
    public void showToast(CharSequence resId, int duration) {
        showToast(resId, duration, PDAToast.Action.WARNING);
    }

    public void showToast(CharSequence resId, PDAToast.Action action) {
        showToast(resId, Toast.LENGTH_SHORT, action);
    }

    public void showToast(CharSequence resId, int duration, PDAToast.Action action) {
        // Without this, an earlier scheduled cancel could close the new toast early.
        mHandler.removeCallbacks(mCancelToastRunnable);//停止之前的Runnable
        if (mToast == null) {
            mToast = PDAToast.makeText(getContext(), resId, duration, action).show();
        } else {
            // Cancels the old toast so messages replace each other instead of queueing.
            mToast.cancel();
            mToast = PDAToast.makeText(getContext(), resId, duration, action).show();
        }
        // LENGTH_SHORT (0) ends after 1000 ms. Any other duration ends after 2000 ms, shorter than
        // the system's own display times.
        if (duration == Toast.LENGTH_SHORT) {
            mHandler.postDelayed(mCancelToastRunnable, 1000);
        } else {
            mHandler.postDelayed(mCancelToastRunnable, 2000);
        }
    }

    /**
     * 点击返回键
     *
     * @return false 不允许Activity的onBackPress事件 <br>
     * true 允许Activity的onBackPress事件 <br>
     * default:return true
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Fragment结束
     *
     * @return false 不允许Activity的finish事件 <br>
     * true 允许Activity的finish事件 <br>
     * default:return true
     */
    public boolean onFinish() {
        return true;
    }

}
