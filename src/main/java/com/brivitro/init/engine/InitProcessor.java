/*
 * Finds classes carrying AppInit under a package in the given code path. It instantiates each
 * through its no-argument constructor and registers those that implement InitHandler in the shared
 * InitPool, using the annotation's order.
 */
package com.brivitro.init.engine;

import com.brivitro.log.XLog;
import com.brivitro.utils.FindClass;

import java.util.List;

public class InitProcessor {

    private static final String TAG = "InitProcessor";

    public void process(String codePath, String packageName) {

        XLog.d(TAG, "find init class package : %s", codePath);
        List<Class> classes = new FindClass().getAllClassByAnnotation(codePath, packageName, AppInit.class);
        XLog.d(TAG, "find init class size : %s", classes.size());
        for (Class cls : classes) {
            XLog.d(TAG, "name : %s", cls.getName());
            AppInit annotation = (AppInit) cls.getAnnotation(AppInit.class);
            try {
                // A class without an accessible no-argument constructor throws here; the catch
                // logs it and moves on, so one bad class does not stop the others.
                Object instance = cls.newInstance();
                // Annotated classes that do not implement InitHandler are logged and skipped.
                if (instance instanceof InitHandler) {
                    InitHandler handler = (InitHandler) instance;
                    InitPool.getInstance().register(handler, annotation.order());
                } else {
                    XLog.e(TAG, "class name [%s] is not implements InitHandler", cls.getName());
                }
            } catch (Exception e) {
                XLog.e(TAG, "find init class register error : %s", cls.getName());
            }
        }
    }
}
