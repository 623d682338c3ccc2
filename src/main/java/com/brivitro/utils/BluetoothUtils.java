/*
 * Declares a class that currently has no fields or methods.
 */
package com.brivitro.utils;

public class BluetoothUtils {
}
