package com.brivitro.env;

/**
 * 构建环境，本构建为开发环境
 */
public final class BuildConfig {
    public static final EnvType ENV = EnvType.DEV;
}
