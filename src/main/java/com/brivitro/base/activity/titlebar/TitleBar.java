/*
 * Declares how a screen configures its title bar: the title or a title and subtitle pair, the back
 * action, and one right-hand action shown as a confirm button, a single image, or an image or text
 * that opens a popup list of ActionItems. TitleBarImpl implements it.
 */
package com.brivitro.base.activity.titlebar;

import android.view.View;

import androidx.annotation.DrawableRes;

import java.util.List;

public interface TitleBar {

    void setTitle(CharSequence title);

    void setBackClick(View.OnClickListener backClick);

    void setMenuDisable();

    void setConfirm(CharSequence text, View.OnClickListener listener);

    void setConfirmText(CharSequence text);

    void setConfirmClick(View.OnClickListener confirmClick);

    void setNegativeImage(@DrawableRes int img, View.OnClickListener negativeClick);

    void setPositiveImage(@DrawableRes int img, View.OnClickListener positiveClick);

    void setMenuImage(@DrawableRes int img, List<ActionItem> menuItems);

    void setMenuText(CharSequence text, List<ActionItem> menuItems);

    void setMenuText(CharSequence text, int offset, List<ActionItem> menuItems);

    void setSubTitle(CharSequence title, CharSequence subTitle);
}
