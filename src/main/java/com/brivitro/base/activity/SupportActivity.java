/*
 * Base activity that wraps each screen in a shared frame layout with one slot for the title bar
 * and one for the content, and configures itself from annotations on the concrete subclass and
 * from abstract hooks. onCreate registers the activity with ActivityManager, then runs
 * onContinueCreate, initView and onAfterInitView in that order. onContinueCreate calls
 * setContentView(getContentView()), which inflates the frame and asks setupTitleBar for the title
 * view. The back key, progress dialogs and toasts all route through this class, and the
 * isForeground flag set in onResume and onPause decides whether dialog fragments are added. Toast
 * cancellation runs on the activity's own Handler.
 */
package com.brivitro.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.base.R;
import com.brivitro.base.annotation.ARouterEnable;
import com.brivitro.base.annotation.BackAndKillApplication;
import com.brivitro.base.annotation.DataBindingEnable;
import com.brivitro.base.annotation.DoubleBack;
import com.brivitro.base.annotation.KeepScreenOn;
import com.brivitro.base.fragment.ProgressDialogFragment;
import com.brivitro.base.utils.ImmersiveUtils;
import com.brivitro.base.utils.SystemBarTintManager;
import com.brivitro.base.widget.PDAToast;
import com.brivitro.log.XLog;
import com.brivitro.umeng.UMeng;
import com.brivitro.utils.ActivityManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SupportActivity extends FragmentActivity implements Handler.Callback {
    /**
     * Built from the runtime class, so log lines carry the concrete subclass name rather than
     * SupportActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Holds the last non-zero layout id passed to setContentView and stays 0 if the subclass
     * returns 0; getContentLayoutResID exposes it.
     */
    private int mContentLayoutRes;

    /**
     * Applied to every screen in onContinueCreate; a subclass can call setKeepScreenOn(false)
     * afterwards to undo it.
     */
    private static final boolean DEFAULT_KEEP_SCREEN_ON = true;

    /**
     * Only setStatusBarTintEnabled on API 19 and above creates this; while it is null,
     * setStatusBarAlpha, setStatusBarTintColor and setStatusBarImmersive return without doing
     * anything.
     */
    private SystemBarTintManager mSystemBarTintManager;
    private FrameLayout mTitleBarWarp;
    private FrameLayout mContentWarp;

    /**
     * Created while the activity is constructed, on the main thread, so post, postDelayed and the
     * toast cancel all run there; its messages go to handleMessage.
     */
    private Handler mHandler = new Handler(this);
    /**
     * True between onResume and onPause; showDialog(DialogFragment, String) drops dialogs while it
     * is false.
     */
    private boolean isForeground = false;
    /**
     * One worker thread, so tasks passed to execute run one at a time in submission order and off
     * the main thread.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private Toast mToast;
    /**
     * Starts at 0, so in double-back mode the first press always shows the hint, because the
     * current time minus 0 is far above 2000 ms.
     */
    private long mLastBackTime = 0L;
    /**
     * When false, onKeyDown hands the back key to the default handling instead of calling onBack.
     */
    private boolean mBackPressedEnable = true;
    /**
     * Written by showProgressDialog and read by dismissProgressDialog to enforce a minimum display
     * time.
     */
    private long mStartProgressDialogTime = 0L;
    /*
     * 是否有双击事件
     */
    protected boolean hasDoubleBack() {
        // These annotation checks look at the concrete subclass on every call, so a screen opts in
        // simply by annotating its class.
        return (getClass().getAnnotation(DoubleBack.class) != null);
    }

    /**
     * 是否开启ARouter服务
     */
    protected boolean hasARouterEnable() {
        return (getClass().getAnnotation(ARouterEnable.class) != null);
    }

    /*
     * 是否开启DataBinding
     */
    protected boolean hasDataBindingEnable() {
        return getClass().getAnnotation(DataBindingEnable.class) != null;
    }

    /**
     * 是否开启屏光常亮
     */
    protected boolean hasKeepScreenOnEnable() {
        return (getClass().getAnnotation(KeepScreenOn.class) != null);
    }

    /**
     * 是否开启了按下返回键，结束程序
     */
    protected boolean hasBackAndKillApplicationEnable(){
        return (getClass().getAnnotation(BackAndKillApplication.class) != null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ActivityManager.exit can reach this activity; onDestroy removes it
        // again.
        ActivityManager.getInstance().add(this);
        ActivityDelegate.getInstance().start(this, "onCreate");
        // Layout and title bar are built here, before initView, so subclass view lookups in
        // initView find the inflated views.
        onContinueCreate(savedInstanceState);
        initView();
        onAfterInitView();
        ActivityDelegate.getInstance().end(this, "onCreate");
        XLog.d(TAG, "getClass().getName()="+getClass().getName());
    }

    /*
     * 处理 onCreate() 后续的逻辑
     */
    protected void onContinueCreate(Bundle savedInstanceState) {
        XLog.d(TAG, "onContinueCreate");
        // A getContentView result of 0 makes setContentView return early, which leaves the
        // activity without a layout.
        setContentView(getContentView());
        hasARouterEnable();
        setKeepScreenOn(DEFAULT_KEEP_SCREEN_ON);
    }

    protected void initView() {

    }

    /**
     * init data after init view
     */
    protected void onAfterInitView() {

    }

    /**
     * On API 19 and above, makes the status bar translucent and creates the tint manager, then
     * returns true; on older versions it returns false and the other status bar setters stay
     * no-ops.
     */
    public boolean setStatusBarTintEnabled(boolean tintEnabled) {
        if (Build.VERSION.SDK_INT >= 19) {
            ImmersiveUtils.setTranslucentStatus(this, true);
            mSystemBarTintManager = new SystemBarTintManager(this);
            mSystemBarTintManager.setStatusBarTintEnabled(tintEnabled);
            return true;
        }
        return false;
    }

    public void setStatusBarAlpha(float alpha) {
        if (mSystemBarTintManager == null) {
            return;
        }
        mSystemBarTintManager.setStatusBarAlpha(alpha);
    }

    public void setStatusBarTintColor(int color) {
        if (mSystemBarTintManager == null) {
            return;
        }
        mSystemBarTintManager.setStatusBarTintColor(color);
    }

    /**
     * Only works after setStatusBarTintEnabled has created the tint manager; the manager is used
     * just as the enabled check, and the colour is set through ImmersiveUtils.
     */
    public void setStatusBarImmersive() {
        if (mSystemBarTintManager == null) {
            return;
        }
        ImmersiveUtils.setSystemStatusBarColor(this, Color.TRANSPARENT);
    }

    public int getStatusBarHeight() {
        return ImmersiveUtils.getStatusBarHeight(this);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 加载内容布局
     *
     * @return 子类布局文件ID，为0时不加载布局
     */
    protected abstract int getContentView();

    protected abstract View setupTitleBar();

    @Override
    public void setContentView(int layoutResID) {
        XLog.d(TAG, "setContentView(%s)", layoutResID);
        // A layout id of 0 means no layout: nothing is inflated, and mContentLayoutRes keeps its
        // previous value.
        if (layoutResID == 0) {
            return;
        }
        mContentLayoutRes = layoutResID;
        // The subclass layout is not set directly; the shared frame becomes the content view and
        // the subclass layout goes into its content slot.
        super.setContentView(R.layout.activity_support);
        mTitleBarWarp = (FrameLayout) findViewById(R.id.support_title_bar);
        mContentWarp = (FrameLayout) findViewById(R.id.support_content);

        // setupTitleBar is called at this point, so a subclass must create its title bar before
        // calling super.onContinueCreate, as the title bar activities do.
        View titleView = setupTitleBar();
        if (titleView != null) {
            this.mTitleBarWarp.addView(titleView);
        }
        // With DataBindingEnable, the content slot is left empty for the subclass to fill.
        if (!hasDataBindingEnable()) {
            // Inflated against the content slot so its layout params resolve, but not attached;
            // the addView below attaches it.
            View contentView = getLayoutInflater().inflate(layoutResID, mContentWarp, false);
            if (contentView != null) {
                this.mContentWarp.addView(contentView);
            }
        }
    }

    protected int getContentLayoutResID() {
        return mContentLayoutRes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("MainActivity", "onCreateOptionsMenu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed whenever mBackPressedEnable is true, so the default back
        // handling is skipped in that case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackPressedEnable) {
                onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * In double-back mode, a second press within 2000 ms finishes the activity. Example: a press
     * at t=10000 with mLastBackTime 0 shows the hint and stores 10000; a press at 11500 differs by
     * 1500 and finishes; a press at 12500 instead differs by 2500, so it shows the hint again and
     * stores 12500.
     */
    public void onBack() {
        if (hasDoubleBack()) {
            long backTime = System.currentTimeMillis();
            if (backTime - mLastBackTime > 2000) {
                mLastBackTime = backTime;
                showToast(getShowBackMessage());
            } else {
                finish();
                onBackPressedAfter();
            }
        } else {
            finish();
            onBackPressedAfter();
        }
    }

    /**
     * Subclasses override this to change the hint shown after the first back press.
     */
    protected String getShowBackMessage() {
        return "再按一次返回";
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        Log.d(TAG, "onResume");
        UMeng.onResume(this);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        Log.d(TAG, "onPause");
        UMeng.onPaused(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Unregistered before the platform teardown, so ActivityManager stops listing it.
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }


    @Override
    @Deprecated
    public void onBackPressed() {
        // Runs the default back behaviour, then the same post-back step that onBack uses.
        super.onBackPressed();
        onBackPressedAfter();
    }

    /**
     * For classes annotated with BackAndKillApplication, leaving by back closes everything that
     * ActivityManager tracks and then kills the process.
     */
    protected void onBackPressedAfter(){
        if(hasBackAndKillApplicationEnable()){
            ActivityManager.getInstance().exit();
            android.os.Process.killProcess(android.os.Process.myPid());
         }
    }

    protected void setBackPressedEnable(boolean backPressedEnable) {
        mBackPressedEnable = backPressedEnable;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Posts to the UI thread and always uses the "progress_dialog" tag, which is the same tag
     * dismissProgressDialog looks for.
     */
    public void showProgressDialog(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(title, "progress_dialog");
            }
        });
    }

    /**
     * Must be called on the main thread; only the one-argument overload switches threads. The
     * start time feeds the minimum display time in dismissProgressDialog. While a dialog is shown
     * under this tag, a repeat call does nothing.
     */
    public void showProgressDialog(final String title, String tag) {
        Log.d("123", "showProgressDialog");
        // A fragment already under this tag means a dialog is up, so the start time is left as it
        // was.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        mStartProgressDialogTime = System.currentTimeMillis();
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setTitle(title);
        showDialog(fragment, tag);
    }

    /**
     * Keeps a progress dialog visible for at least 300 ms. Example: a dismiss 120 ms after showing
     * schedules the dismissal 180 ms later; a dismiss after 500 ms acts at once. The Handler is
     * created inside the UI-thread runnable, so the delayed dismissal also runs on the main
     * thread.
     */
    public void dismissProgressDialog() {
        Log.d("123", "dismissProgressDialog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long diffTime = System.currentTimeMillis() - mStartProgressDialogTime;
                if(diffTime < 300){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("123", "dismissDialog");
                            dismissDialog("progress_dialog");
                        }
                    }, 300 - diffTime);
                }else{
                    dismissDialog("progress_dialog");
                }
            }
        });
    }

    /**
     * Shows the builder's dialog later on the main thread through mHandler. Setting the dismiss
     * listener replaces any listener already set on the builder with an empty one.
     */
    public void showDialog(AlertDialog.Builder builder) {
        Log.e(TAG, "showDialog");
        final AlertDialog.Builder newBuilder = builder;
        post(new Runnable() {
            @Override
            public void run() {
                newBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                newBuilder.show();
            }
        });
    }

    public void showDialog(int resId, String tag) {
        showDialog(getString(resId), tag);
    }

    public void showDialog(String title, String tag) {
        // If a fragment already exists under the tag, the call only logs that tag and returns;
        // otherwise a ProgressDialogFragment with the given title is shown.
        final DialogFragment fm = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fm != null) {
            XLog.d(TAG, fm.getTag());
            return;
        }
        DialogFragment fragment = new ProgressDialogFragment().setTitle(title);
        showDialog(fragment, tag);
    }

    public void showDialog(DialogFragment fragment, String tag) {
        // Dialogs requested while the activity is not resumed are dropped, not queued.
        if (!isForeground) {
            return;
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, tag);
            // The commit is synchronous, so findFragmentByTag sees the fragment right away and a
            // repeat show call is filtered. An IllegalStateException is printed and the dialog is
            // not shown.
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog(String tag) {
        // Does nothing when no fragment exists under the tag; a fragment found there is cast to
        // DialogFragment.
        DialogFragment fm = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fm != null) {
            try {
                fm.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * Returning false lets messages sent through getHandler fall through to the Handler's own
     * handling; subclasses override this to process them.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * Switches to the UI thread, as does the (message, duration) overload; the others run on the
     * calling thread.
     */
    public void showToast(final CharSequence message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message, Toast.LENGTH_SHORT, PDAToast.Action.WARNING);
            }
        });
    }

    public void showToast(final CharSequence message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message, duration, PDAToast.Action.WARNING);
            }
        });
    }

    public void showToast(CharSequence message, PDAToast.Action action) {
        showToast(message, Toast.LENGTH_SHORT, action);
    }

    /**
     * Removes the pending cancel and cancels the old toast first, so only the newest message
     * shows. LENGTH_SHORT is cancelled after 2000 ms and any other value after 4000 ms.
     */
    public void showToast(CharSequence message, int duration, PDAToast.Action action) {
        // Cancelling the pending cancel first keeps an older timer from closing the toast that is
        // about to be shown.
        mHandler.removeCallbacks(mCancelToastRunnable);
        if (mToast == null) {
            mToast = PDAToast.makeText(this, message, duration, action).show();
        } else {
            mToast.cancel();
            mToast = PDAToast.makeText(this, message, duration, action).show();
        }
        if (duration == Toast.LENGTH_SHORT) {
            mHandler.postDelayed(mCancelToastRunnable, 2000);
        } else {
            mHandler.postDelayed(mCancelToastRunnable, 4000);
        }
    }

    /**
     * Posted on mHandler by showToast; clearing mToast makes the next showToast take the null
     * branch instead of cancelling an old toast.
     */
    private Runnable mCancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * Returns the activity itself, for code that needs a Context from the base class.
     */
    public  Context getContext(){
        return this;
    }
}
