/*
 * Holds one public string constant, ROUTE_ROOT_PAKCAGE, set to a package name.
 */
package com.brivitro.android.spring.utils;

public class Consts {
    public static final String ROUTE_ROOT_PAKCAGE = "com.brivitro.android.spring";
}
