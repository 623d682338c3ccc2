/*
 * Splash screen that asks once for storage read and write permissions when it first resumes, and
 * moves on to HomeActivity when they are granted. The request goes through MPermission;
 * onRequestPermissionsResult hands the system result back to it so the method annotated for the
 * matching request code can run. A denial or a never-ask-again answer opens a non-cancelable
 * dialog that either exits the process or opens the app's system settings. After a visit to
 * settings, the request is repeated on the next resume. A separate X5 web-core initialization path
 * also ends in toHome, showing a progress dialog while it waits.
 */
package com.garrozo.hyclient.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.hyclient.R;
import com.tencent.smtt.sdk.QbSdk;
import com.brivitro.base.activity.SupportActivity;
import com.brivitro.log.XLog;
import com.brivitro.mpermission.permission.MPermission;
import com.brivitro.mpermission.permission.annotation.OnMPermissionDenied;
import com.brivitro.mpermission.permission.annotation.OnMPermissionGranted;
import com.brivitro.mpermission.permission.annotation.OnMPermissionNeverAskAgain;

public class SplashActivity extends SupportActivity  {

    ProgressDialog mProgressDialog;
    /**
     * Keeps onResume from asking more than once; only the open-settings button resets it.
     */
    private boolean hasRequest = false;
    /**
     * Reuses the dialog created on the first call instead of creating another.
     */
    public void showProgressDialog(){
        if (mProgressDialog == null)
            //创建ProcessDialog
            mProgressDialog = ProgressDialog.show(this, "请稍后", "正在初始化应用...");
        else
            mProgressDialog.show();
    }

    public void dissmissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!hasRequest){
            requestBasicPermission();
            hasRequest = true;
        }
    }


    /**
     * Also used as an annotation argument below, which needs a compile-time constant; a final int
     * with a literal initializer is one.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 请求基础权限
     */
    private void requestBasicPermission() {
        XLog.d(TAG, "requestBasicPermission");
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        XLog.d(TAG, "授权成功");
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        toHome();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        Log.d(TAG, "未全部授权，部分功能可能无法正常运行");
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        openAppApplySystemPermissionDialog();
    }

    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void AskForPermission(){
        openAppApplySystemPermissionDialog();
    }

    private void openAppApplySystemPermissionDialog(){
        // Not cancelable, so the user must choose between exiting and opening settings.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("警告")
                .setMessage("未同意使用存储权限，部分功能可能无法正常运行，请在设置中打开权限")
                .setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish alone would leave the process alive; killProcess ends it right
                        // after.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).setPositiveButton("打开设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, where the user can grant
                // storage access.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Asked again in onResume when the user comes back from the settings.
                hasRequest = false;
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 初始化x5内核
     */
    private void initX5Web(){
        if (QbSdk.canLoadX5(getContext())){
            Log.d("SplashActivity", "canLoadX5");
            toHome();
            return;
        }
        // Reached only when X5 cannot be loaded yet; the dialog stays up until onViewInitFinished
        // dismisses it.
        showProgressDialog();

        QbSdk.initX5Environment(getContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Log.d("SplashActivity", "onCoreInitFinished");
            }

            // x5內核初始化完成回调
            @Override
            public void onViewInitFinished(boolean isX5) {
                dissmissProgressDialog();
                Log.d("SplashActivity", "onViewInitFinished");
                Log.d("SplashActivity", "canLoadX5=" + QbSdk.canLoadX5(getContext()));
                // Goes home whether or not X5 became available, since isX5 is not checked.
                toHome();
            }
        });
    }

    private void toHome(){
        // Finishing the splash after starting HomeActivity keeps it out of the back stack.
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


}
