/*
 * Host stand-in, not part of the app: under Robolectric the app has no dex file, so
 * dalvik.system.DexFile cannot list its classes. This shadow lists the classes compiled into the
 * app's build output folder instead, so FindClass (init engine) and ClassUtils
 * (Spring) find the same classes that they find on a device.
 */
package com.garrozo.hyclient.host;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowDexFile {

    private static final String APP_CLASS = "com/brivitro/utils/FindClass.class";
    private static List<String> sClassNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() {
        if (sClassNames == null) {
            // the folder that the app's classes are compiled into (the one holding FindClass)
            URL url = ShadowDexFile.class.getClassLoader().getResource(APP_CLASS);
            File root = new File(url.getPath().substring(0, url.getPath().length() - APP_CLASS.length()));
            List<String> names = new ArrayList<>();
            collect(root, root.getPath().length() + 1, names);
            // in name order, as a dex lists its classes, so equal init orders run alike everywhere
            Collections.sort(names);
            sClassNames = names;
        }
        return sClassNames;
    }

    private static void collect(File file, int rootLength, List<String> names) {
        File[] children = file.listFiles();
        if (children == null) {
            String path = file.getPath();
            if (path.endsWith(".class")) {
                names.add(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
            }
            return;
        }
        for (File child : children) {
            collect(child, rootLength, names);
        }
    }
}
