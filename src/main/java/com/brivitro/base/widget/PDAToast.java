/*
 * Builds and shows a full-width text toast whose strip is colored either by an explicit color or
 * by an Action preset. The static makeText factories or the setters fill in message, duration,
 * gravity, color and action, and nothing is built until show(). show() inflates the layout,
 * applies color then text, wraps the view in a platform Toast and displays it. Each show() call
 * builds a new Toast from the current field values, so one instance can be shown again. Window
 * layout params are fetched by reflection and widened to the screen.
 */
package com.brivitro.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitro.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 和系统Toast用法保持一致,不同的地方是提供了Action的类型,
 * 支持背景色和文字内容等
 *
 */
public class PDAToast {

    /**
     * These are values of this class, not of Toast: createToast maps 0 to Toast.LENGTH_SHORT and
     * every other value to Toast.LENGTH_LONG.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    /**
     * Holds an explicit ARGB color, where 0 means unset and falls through to the Action preset, so
     * a zero color can't be chosen explicitly.
     */
    private int mBackground;
    private CharSequence mCharSequence;
    private Action mAction;
    private int mDuration = LENGTH_SHORT;
    /**
     * Sets the vertical placement only, since CENTER_HORIZONTAL is always OR-ed in when the toast
     * is built; with the default this becomes BOTTOM | CENTER_HORIZONTAL with zero offsets.
     */
    private int mGravity = Gravity.BOTTOM;
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;

    /**
     * A preset used only when no explicit background color is set; each constant maps to one fixed
     * color in setupBackgroundColor.
     */
    public enum Action {

        /**
         * 成功,背景色是绿色
         */
        SUCCESS,

        /**
         *  警告,背景色是红色
         */
        WARNING,

        /**
         *  信息,背景色是蓝色
         */
        INFO
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * Resources and inflater are taken from the context up front, so setMessageResource and
     * create() don't need it passed again.
     */
    public PDAToast(Context context) {
        mContext = context;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
    }

    /**
     *  Make a standard PDA toast that just contains a text view.
     * @param context  The context to use.  Usually your application or activity context.
     * @param resId    文本资源ID
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or {@link
     *                 #LENGTH_LONG}
     * @return  Returns a PDAToast object that is
     * properly initialized. You still need to call
     *          {@link #show()} to display the
     * toast.
     */
    public static PDAToast makeText(Context context, int resId, @Duration int duration) {
        PDAToast toast = new PDAToast(context);
        toast.setMessageResource(resId);
        toast.setDuration(duration);
        return toast;
    }

    public static PDAToast makeText(Context context, CharSequence text, @Duration int duration) {
        PDAToast toast = new PDAToast(context);
        toast.setMessage(text);
        toast.setDuration(duration);
        return toast;
    }

    public static PDAToast makeText(Context context, CharSequence text, @Duration int
            duration, Action action) {
        PDAToast toast = new PDAToast(context);
        toast.setMessage(text);
        toast.setDuration(duration);
        toast.setAction(action);
        return toast;
    }

    /**
     * The layout is inflated fresh on every call with no parent, so no view state from an earlier
     * show() carries over.
     */
    private Toast create() {
        View view = mInflater.inflate(R.layout.abs_toast, null);
        setup(view);
        return createToast(view);
    }

    private Toast createToast(View view) {
        Toast toast = new Toast(mContext);
        toast.setGravity(mGravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(mDuration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast
                .LENGTH_LONG);
        toast.setView(view);
        // The first lookup calls a declared getWindowParams method; if that yields null, the
        // second reads mParams from the toast's mTN object. If both fail, the toast still shows
        // but keeps its default width and animation.
        WindowManager.LayoutParams params = getWindowParams(toast);
        if (params == null) {
            params = getWindowParamsV15(toast);
        }
        if (params != null) {
            // 添加窗口的匹配到屏幕宽度,动画无
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = -1;
        }
        return toast;
    }


    private void setup(View view) {
        setupBackgroundColor(view);
        setupMessageText(view);
    }

    private void setupMessageText(View view) {
        TextView textView = view.findViewById(R.id.txt_message_toast);
        textView.setText(mCharSequence);
    }

    /**
     * Precedence is explicit color first, then Action, else the layout's own background stays.
     * Example: setBackground(0) with Action.WARNING still uses the WARNING color.
     */
    private void setupBackgroundColor(View view) {
        View layout = view.findViewById(R.id.background);
        if (mBackground != 0) {
            layout.setBackgroundColor(mBackground);
            return;
        }
        if (mAction == null) {
            return;
        }

        switch (mAction) {
            case INFO:
                layout.setBackgroundColor(0xFF2195F3);
                break;
            case SUCCESS:
                layout.setBackgroundColor(0xFF4CAF50);
                break;
            case WARNING:
                layout.setBackgroundColor(0xFFF44336);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a method declared on the toast's runtime class itself, not an inherited one. Any
     * lookup, access or invocation failure prints a stack trace and returns null.
     */
    public WindowManager.LayoutParams getWindowParams(Toast toast) {
        try {
            Method method = toast.getClass().getDeclaredMethod("getWindowParams");
            method.setAccessible(true);
            return (WindowManager.LayoutParams) method.invoke(toast);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reflection runs in two steps: the mTN field of the toast, then the mParams field of that
     * object's class. A failure at either step prints the trace and returns null.
     */
    public WindowManager.LayoutParams getWindowParamsV15(Toast toast) {
        try {
            Field tNField = toast.getClass().getDeclaredField("mTN");
            tNField.setAccessible(true);

            Object tNObject = tNField.get(toast);
            Field params_field = tNObject.getClass().getDeclaredField("mParams");
            params_field.setAccessible(true);
            return (WindowManager.LayoutParams) params_field.get(tNObject);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 得到TN中的View，这个view是显示Toast的view
    public View getTNView(Toast t) {
        // Follows the same reflective path as getWindowParamsV15 but reads mView; it returns null
        // if either field is missing or inaccessible.
        View view = null;
        try {
            Field tNField = t.getClass().getDeclaredField("mTN");
            tNField.setAccessible(true);
            Object tNObject = tNField.get(t);
            Field params_field = tNObject.getClass().getDeclaredField("mView");
            params_field.setAccessible(true);
            view = (View) params_field.get(tNObject);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns the platform Toast so the caller can cancel it; this object keeps no reference to
     * it.
     */
    public Toast show() {
        Toast toast = create();
        toast.show();
        return toast;
    }

    /**
     * setText and setMessage write the same field, so the last call wins.
     */
    public void setText(CharSequence charSequence) {
        mCharSequence = charSequence;
    }

    public void setBackground(int color) {
        mBackground = color;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * The string is resolved once, here, through the constructor's Resources; an unknown id throws
     * from getString.
     */
    public void setMessageResource(int resId) {
        setMessage(mResources.getString(resId));
    }

    public void setMessage(CharSequence message) {
        mCharSequence = message;
    }

    public void setDuration(@Duration int duration) {
        mDuration = duration;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }
}
