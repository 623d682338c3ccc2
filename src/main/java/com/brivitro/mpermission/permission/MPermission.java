/*
 * Requests runtime permissions for an activity and reports the outcome by calling one of its
 * annotated methods. A caller chains with, setRequestCode and permissions, then calls request. The
 * activity must pass its onRequestPermissionsResult arguments to the static method of the same
 * name, which classifies the result and picks the annotation. Matching uses the request code
 * stored in each annotation's value.
 */
package com.brivitro.mpermission.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivitro.log.XLog;
import com.brivitro.mpermission.permission.annotation.OnMPermissionDenied;
import com.brivitro.mpermission.permission.annotation.OnMPermissionGranted;
import com.brivitro.mpermission.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请；结果按请求码分发到带 @OnMPermissionGranted / @OnMPermissionDenied /
 * @OnMPermissionNeverAskAgain 注解的 public 无参方法
 */
public class MPermission {

    private static final String TAG = "MPermission";

    private final Activity mActivity;
    private int mRequestCode;
    /**
     * Starts empty, so calling request() without permissions() goes straight to the granted
     * method.
     */
    private String[] mPermissions = new String[0];

    private MPermission(Activity activity) {
        mActivity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 只申请尚未授予的权限；全部已授予时直接回调授权成功的方法
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(mActivity, OnMPermissionGranted.class, mRequestCode);
            return;
        }
        // The system reply arrives later in the activity's onRequestPermissionsResult, with the
        // same request code, which is 0 if setRequestCode was never called.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
    }

    /**
     * 在 Activity.onRequestPermissionsResult 中调用
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 请求被打断时返回空数组：视为取消，不算授权
        boolean denied = grantResults.length == 0;
        boolean neverAskAgain = false;
        // The outcome is granted only if every entry is granted. Otherwise it is never-ask-again
        // if any refused permission has no rationale to show, and denied if not. With A refused
        // (rationale true) and B refused (rationale false), the never-ask-again method runs.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // 被拒绝且不再显示说明：用户勾选了"不再询问"
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (!denied) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else if (neverAskAgain) {
            invoke(activity, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            invoke(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    /**
     * 打印各权限的授予状态
     *
     * @param before true：申请前，false：申请后
     */
    public static void printMPermissionResult(boolean before, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // Writes one debug line per permission, labeled by the before flag.
            XLog.d(TAG, "%s %s granted = %b", before ? "申请前" : "申请后", permission, granted);
        }
    }

    private static void invoke(Object target, Class<? extends Annotation> annotation, int requestCode) {
        // getMethods covers public methods only, inherited ones included. The first method whose
        // annotation code matches is called and the search stops, so at most one method runs; if
        // none matches, nothing happens.
        for (Method method : target.getClass().getMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a != null && requestCode == codeOf(a)) {
                try {
                    // The method is called with no arguments, so an annotated method that takes
                    // parameters fails here.
                    method.invoke(target);
                } catch (Exception e) {
                    // Reflection failures, and exceptions thrown inside the called method, come
                    // back wrapped in RuntimeException.
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }

    private static int codeOf(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        }
        if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        // Reached only with a NeverAskAgain annotation, since invoke is only ever passed the three
        // annotation classes.
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
