/*
 * Loads every class in a dex file that lies under a package or its subpackages, then keeps those
 * bearing a given annotation; getAllClassByAnnotation turns getClasses failures into an empty
 * list.
 */
package com.brivitro.utils;

import com.brivitro.log.XLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class FindClass {

    private static final String TAG = "FindClass";

    /**
     * 搜索指定包路径下所有类
     *
     * @param packageName 包名
     */
    public List<Class> getClasses(String packagePath, String packageName) {
        try {
            // packagePath must name a dex or APK file the runtime can open; an IOException ends
            // the scan with null.
            DexFile df = new DexFile(packagePath);
            Enumeration<String> enumeration = df.entries();
            List<Class> list = new ArrayList<>();
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // Classes of the package and its subpackages.
                if (className.startsWith(packageName + ".")) {
                    XLog.d(TAG, "find init class path :%s", className);
                    // Class.forName also runs static initializers; one unloadable class aborts the
                    // scan, returning null rather than a partial list.
                    list.add(Class.forName(className));
                }
            }
            df.close();
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找带有指定注解的类
     * @param packageName 包名
     * @param annotation 注解类
     * @return 返回带有该注解的类列表
     */
    public List<Class> getAllClassByAnnotation(String packagePath,String packageName,Class annotation){
        List<Class> returnClassList= new ArrayList<>();
        XLog.d(TAG, "find init class package name :%s", packageName);
        try {
            List<Class> classesList= getClasses(packagePath,packageName);
            // When getClasses returned null this throws, so the catch returns the empty list.
            XLog.d(TAG, "find init class package name class size :%s", classesList.size());
            for (int i = 0; i < classesList.size(); i++) {
                // Only annotations retained at runtime are visible here.
                boolean isHave=classesList.get(i).isAnnotationPresent(annotation);
                if(isHave){
                    returnClassList.add(classesList.get(i));
                }
            }
        }catch (Exception e){
            // getClasses 失败返回 null 时，返回已收集的结果
        }
        return returnClassList;
    }
}
