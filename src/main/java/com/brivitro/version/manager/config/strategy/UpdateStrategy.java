package com.brivitro.version.manager.config.strategy;

/**
 * 更新策略，由使用者实现并通过 VersionManagerConfig.Builder.setUpdateStrategy 设置
 */
public interface UpdateStrategy {

    /**
     * 灰度更新的条件
     */
    GrayUpdateStrategy installGrayUpdateStrategy();
}
