/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivitro.version.manager.config;

public class test {
}
