package com.brivitro.base.adapter;

/**
 * StageCard 的适配器：每一项有自己的切换动画，取值见 StageCard.ANIMATION_TYPE_*
 */
public abstract class MarqueeAdapter extends BaseAdapter {

    /**
     * 切换到第 position 项时的动画类型
     */
    public abstract int getAnimationType(int position);
}
