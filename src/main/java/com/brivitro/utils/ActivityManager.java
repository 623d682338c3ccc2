/*
 * Tracks live activities in one process-wide stack, with the most recently added on top, and tells
 * listeners when it changes. add pushes and remove deletes; each change hands every stack-change
 * listener the new top, and a removal that empties the stack also fires the exit listeners. Most
 * finish helpers only call finish and leave entries in place, so an entry goes away only when
 * remove is called for it; finishCurrentActivity alone pops.
 */
package com.brivitro.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityManager {

    private static final String TAG = "ActivityManager";
    private static ActivityManager instance;
    /**
     * Stack extends Vector, so the for-each loops below walk from the oldest activity up to the
     * top, and lastElement is the top.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();
    private List<OnExitListener> onExitListeners = new ArrayList<>();
    private List<OnActivityStackChangeListener> mOnActivityStackChangeListener = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addOnExitListener(OnExitListener listener) {
        onExitListeners.add(listener);
    }

    public void removeOnExitListener(OnExitListener listener) {
        onExitListeners.remove(listener);
    }

    public void addOnActivityStackChangeListener(OnActivityStackChangeListener listener) {
        mOnActivityStackChangeListener.add(listener);
    }

    public void removeOnActivityStackChangeListener(OnActivityStackChangeListener listener) {
        mOnActivityStackChangeListener.remove(listener);
    }

    /**
     * 获取所有activity
     */
    public Stack<Activity> getActivitys() {
        // Returns the live stack itself, so changes made through it notify no listeners.
        return activityStack;
    }

    public void add(Activity activity) {
        if (activity == null) return;
        activityStack.push(activity);
        notifyActivityStackChange(true);
    }

    /**
     * 从栈中移除指定页面
     */
    public void remove(Activity activity) {
        if (activity == null) return;
        activityStack.remove(activity);
        notifyActivityStackChange(false);
    }

    /**
     * Finishes every activity without removing any of them from the stack.
     */
    public void exit() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    /**
     * 获取当前Activity（栈顶Activity）
     */
    public Activity getCurrentActivity() {
        if (activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 退出栈顶Activity
     */
    public void finishCurrentActivity() {
        // pop throws EmptyStackException on an empty stack, and this removal notifies no
        // listeners.
        Activity activity = activityStack.pop();
        finishActivity(activity);
    }

    /**
     * 退出指定页面外的所有activity
     */
    public void exitOther(Class cls) {
        // Compares exact runtime classes, so a subclass of cls is finished too.
        for (Activity activity : activityStack) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 退出指定类名外的所有activity
     */
    public void exitOther(String activityName) {
        for (Activity activity : activityStack) {
            // Compares the fully qualified name from getName, not the simple name.
            if (!activity.getClass().getName().equals(activityName)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 查看页面是否存在
     */
    public boolean isExist(Class cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据类查找activity
     */
    public final Activity findByClass(Class cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束指定类名的Activity
     */
    public boolean finishByClass(Class cls) {
        // Finishes only the oldest matching activity, because the loop runs bottom to top and
        // returns at the first match.
        for (Activity activity : activityStack) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * 从栈顶查找，直到找到指定Activity
     */
    public boolean finishToClass(Class cls) {
        // Walks from the top down, finishing each activity above the first match. For stack [A, B,
        // C] and cls A, it finishes C, then B, and returns true, leaving A. With no match every
        // activity is finished and false is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.elementAt(i);
            if (activity.getClass() == cls) {
                return true;
            }
            finishActivity(activity);
        }
        return false;
    }

    private void finishActivity(Activity activity) {
        Log.d(TAG, "[ActivityManager] finish - > " + activity.getClass().getSimpleName());
        activity.finish();
    }

    private void notifyActivityStackChange(boolean isAdd) {
        for (OnActivityStackChangeListener listener : mOnActivityStackChangeListener) {
            // Each listener receives the top after the change, or null when the stack is now
            // empty.
            listener.change(getCurrentActivity());
        }
        // Exit fires only when a removal leaves the stack empty, never on an add.
        if (!isAdd && activityStack.size() == 0) {
            notifyExit();
        }
    }

    private void notifyExit() {
        for (OnExitListener listener : onExitListeners) {
            listener.onExit();
        }
    }

    public interface OnExitListener {
        void onExit();
    }

    public interface OnActivityStackChangeListener {
        void change(Activity currentActivity);
    }
}
