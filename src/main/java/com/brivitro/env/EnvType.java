/*
 * Lists the four environments that a build can select and that the config classes switch on.
 */
package com.brivitro.env;

public enum EnvType {
    DEV,
    FAT,
    UAT,
    PRO
}
