/*
 * Three-column weather widget for today, tomorrow and the day after. initView builds five
 * horizontal rows (dates, icons, temperature, weather and wind), stacked by top margins measured
 * in sevenths of mParentHeight, with each column a third of mParentWidth. showDataToView then
 * fills those rows from a WeatherBean, colors the text from config, and uses getMin to size each
 * row's font so the longest of its three strings fits a column. initView must run before
 * showDataToView, because the latter writes into the views initView creates.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.sharedpreferences.model.WeatherBean;

import java.util.HashMap;

/**
 * 创建天气样式二类
 */
public class WeatherWidgetStyle2 extends WeatherWidgetBase {
    /**
     * 今天、明天、后天
     */
    private TextView mToday, mTomorrow, mAfter;
    /**
     * 天气图标
     */
    private ImageView mTodayImg, mTomorrowImg, mAfterImg;
    /**
     * 气温、天气、风力 (今天、明天、后天)
     */
    private TextView mTodayTemp, mTomorrowTemp, mAfterTemp;
    private TextView mTodayWeather, mTomorrowWeather, mAfterWeather;
    private TextView mTodayWind, mTomorrowWind, mAfterWind;
    /**
     * Labels for the date row. Each is two characters, which is why initView divides the column
     * width by 2 when sizing them.
     */
    private final String TODAY = "今天", TOMORROW = "明天", AFTER = "后天";

    public WeatherWidgetStyle2(Context context) {
        super(context);
    }

    /**
     * The size goes to the base class; all layout math here reads mParentWidth and mParentHeight,
     * so these must be set before initView.
     */
    public WeatherWidgetStyle2(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void showDataToView(WeatherBean weatherBean, HashMap<String, String> config) {
        // Everything after the base call assumes initView already created every view; otherwise
        // the setters throw NullPointerException.
        super.showDataToView(weatherBean, config);
        // bg_color becomes the text color of every label. It must be a string Color.parseColor
        // accepts, such as "#RRGGBB", or parsing throws.
        int color = Color.parseColor(config.get("bg_color"));
        mToday.setTextColor(color);
        mTomorrow.setTextColor(color);
        mAfter.setTextColor(color);
        setBitmapToView(mTodayImg, weatherBean.mImgToday);
        setBitmapToView(mTomorrowImg, weatherBean.mImgNext);
        setBitmapToView(mAfterImg, weatherBean.mImgAfter);
        // Font size is the smallest of the row height less 2 and a third of the width divided by
        // each day's string length, so the longest string decides. With height 700, width 300 and
        // the strings "25°", "-3°" and "12°C": 98, 100/3=33, 33 and 100/4=25, giving 25. Each
        // string must be non-empty, because its length is a divisor.
        int temperatureFontSize = getMin((mParentHeight / 7) - 2, (mParentWidth / 3) / weatherBean.mTempToday.length(),
                (mParentWidth / 3) / weatherBean.mTempNext.length(), (mParentWidth / 3) / weatherBean.mTempAfter.length());
        mTodayTemp.setTextSize(temperatureFontSize);
        mTodayTemp.setText(weatherBean.mTempToday);
        mTodayTemp.setTextColor(color);
        mTomorrowTemp.setTextSize(temperatureFontSize);
        mTomorrowTemp.setText(weatherBean.mTempNext);
        mTomorrowTemp.setTextColor(color);
        mAfterTemp.setTextSize(temperatureFontSize);
        mAfterTemp.setText(weatherBean.mTempAfter);
        mAfterTemp.setTextColor(color);
        // Same rule for the weather row, computed separately so long descriptions shrink only this
        // row.
        int weatherFontSize = getMin((mParentHeight / 7) - 2, (mParentWidth / 3) / weatherBean.mWeatherToday.length(),
                (mParentWidth / 3) / weatherBean.mWeatherNext.length(), (mParentWidth / 3) / weatherBean.mWeatherAfter.length());
        mTodayWeather.setTextSize(weatherFontSize);
        mTodayWeather.setText(weatherBean.mWeatherToday);
        mTodayWeather.setTextColor(color);
        mTomorrowWeather.setTextSize(weatherFontSize);
        mTomorrowWeather.setText(weatherBean.mWeatherNext);
        mTomorrowWeather.setTextColor(color);
        mAfterWeather.setTextSize(weatherFontSize);
        mAfterWeather.setText(weatherBean.mWeatherAfter);
        mAfterWeather.setTextColor(color);
        // Wind row likewise, so the three rows can end up with three different sizes.
        int windsFontSize = getMin((mParentHeight / 7) - 2, (mParentWidth / 3) / weatherBean.mWindyToday.length(),
                (mParentWidth / 3) / weatherBean.mWindyNext.length(), (mParentWidth / 3) / weatherBean.mWindyAfter.length());
        mTodayWind.setTextSize(windsFontSize);
        mTodayWind.setText(weatherBean.mWindyToday);
        mTodayWind.setTextColor(color);
        mTomorrowWind.setTextSize(windsFontSize);
        mTomorrowWind.setText(weatherBean.mWindyNext);
        mTomorrowWind.setTextColor(color);
        mAfterWind.setTextSize(windsFontSize);
        mAfterWind.setText(weatherBean.mWindyAfter);
        mAfterWind.setTextColor(color);
    }

    @Override
    public void initView() {
        super.initView();
        //        每一列的布局参数（三列平分宽度）
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mParentWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows are placed by LEFT|TOP gravity plus topMargin rather than by a vertical container;
        // this first row sits at the top and is mParentHeight/7 tall.
        linearLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        linearLayoutParams.width = mParentWidth;
        linearLayoutParams.height = mParentHeight / 7;
        linearLayout.setLayoutParams(linearLayoutParams);
        addView(linearLayout);
        //        创建最小字体大小
        int fontSize = getMin((mParentHeight / 7) - 2, (mParentWidth / 3) / 2, (mParentWidth / 3) / 2, (mParentWidth / 3) / 2);
//        日期 （今天、明天、后天）
        mToday = new TextView(mContext);
        mToday.setText(TODAY);
        mToday.setTextSize(fontSize);
        // Single-line text keeps each label to one line, the height the row-height term of the
        // font formula allows for.
        mToday.setSingleLine();
        mToday.setGravity(Gravity.CENTER);
        // Indexes 0, 1 and 2 fix the column order: today, tomorrow, after.
        linearLayout.addView(mToday, 0, layoutParams);
        mTomorrow = new TextView(mContext);
        mTomorrow.setText(TOMORROW);
        mTomorrow.setTextSize(fontSize);
        mTomorrow.setSingleLine();
        mTomorrow.setGravity(Gravity.CENTER);
        linearLayout.addView(mTomorrow, 1, layoutParams);
        mAfter = new TextView(mContext);
        mAfter.setText(AFTER);
        mAfter.setTextSize(fontSize);
        mAfter.setSingleLine();
        mAfter.setGravity(Gravity.CENTER);
        linearLayout.addView(mAfter, 2, layoutParams);
//        天气图标 （今天、明天、后天）
        LinearLayout linearLayout2 = new LinearLayout(mContext);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams linearLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams2.gravity = Gravity.LEFT | Gravity.TOP;
        // The icon row starts 2 px below the first row and is twice as tall; with mParentHeight
        // 700 it spans 102 to 302.
        linearLayoutParams2.topMargin = mParentHeight / 7 + 2;
        linearLayoutParams2.width = mParentWidth;
        linearLayoutParams2.height = mParentHeight * 2 / 7;
        linearLayout2.setLayoutParams(linearLayoutParams2);
        addView(linearLayout2);
        mTodayImg = new ImageView(mContext);
        // CENTER draws the bitmap unscaled in the middle of its cell, so an oversized icon is
        // cropped.
        mTodayImg.setScaleType(ImageView.ScaleType.CENTER);
        mTodayImg.setLayoutParams(new FrameLayout.LayoutParams(mParentHeight * 2 / 7, mParentHeight * 2 / 7));
        // The params passed to addView replace the square FrameLayout params set just above, so
        // the cell takes the shared column params.
        linearLayout2.addView(mTodayImg, 0, layoutParams);
        mTomorrowImg = new ImageView(mContext);
        mTomorrowImg.setScaleType(ImageView.ScaleType.CENTER);
        mTomorrowImg.setLayoutParams(new FrameLayout.LayoutParams(mParentHeight * 2 / 7, mParentHeight * 2 / 7));
        linearLayout2.addView(mTomorrowImg, 1, layoutParams);
        mAfterImg = new ImageView(mContext);
        mAfterImg.setScaleType(ImageView.ScaleType.CENTER);
        mAfterImg.setLayoutParams(new FrameLayout.LayoutParams(mParentHeight * 2 / 7, mParentHeight * 2 / 7));
        linearLayout2.addView(mAfterImg, 2, layoutParams);
//        气温（今天、明天、后天）
        LinearLayout linearLayout3 = new LinearLayout(mContext);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams linearLayoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams3.gravity = Gravity.LEFT | Gravity.TOP;
        // The temperature row sits at 3/7 of the height, 300 for a 700 px widget; the weather and
        // wind rows follow at 4/7 and 5/7.
        linearLayoutParams3.topMargin = mParentHeight * 3 / 7;
        linearLayoutParams3.width = mParentWidth;
        linearLayoutParams3.height = mParentHeight / 7;
        linearLayout3.setLayoutParams(linearLayoutParams3);
        addView(linearLayout3);
        mTodayTemp = new TextView(mContext);
        // Temperature cells get their text and size only in showDataToView.
        mTodayTemp.setSingleLine();
        mTodayTemp.setGravity(Gravity.CENTER);
        linearLayout3.addView(mTodayTemp, 0, layoutParams);
        mTomorrowTemp = new TextView(mContext);
        mTomorrowTemp.setSingleLine();
        mTomorrowTemp.setGravity(Gravity.CENTER);
        linearLayout3.addView(mTomorrowTemp, 1, layoutParams);
        mAfterTemp = new TextView(mContext);
        mAfterTemp.setSingleLine();
        mAfterTemp.setGravity(Gravity.CENTER);
        linearLayout3.addView(mAfterTemp, 2, layoutParams);
//        天气（今天、明天、后天）
        LinearLayout linearLayout4 = new LinearLayout(mContext);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams linearLayoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams4.gravity = Gravity.LEFT | Gravity.TOP;
        linearLayoutParams4.topMargin = mParentHeight * 4 / 7;
        linearLayoutParams4.width = mParentWidth;
        linearLayoutParams4.height = mParentHeight / 7;
        linearLayout4.setLayoutParams(linearLayoutParams4);
        addView(linearLayout4);
        mTodayWeather = new TextView(mContext);
        mTodayWeather.setSingleLine();
        mTodayWeather.setGravity(Gravity.CENTER);
        linearLayout4.addView(mTodayWeather, 0, layoutParams);
        mTomorrowWeather = new TextView(mContext);
        mTomorrowWeather.setSingleLine();
        mTomorrowWeather.setGravity(Gravity.CENTER);
        linearLayout4.addView(mTomorrowWeather, 1, layoutParams);
        mAfterWeather = new TextView(mContext);
        mAfterWeather.setSingleLine();
        mAfterWeather.setGravity(Gravity.CENTER);
        linearLayout4.addView(mAfterWeather, 2, layoutParams);
//         风况（今天、明天、后天）
        LinearLayout linearLayout5 = new LinearLayout(mContext);
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams linearLayoutParams5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams5.gravity = Gravity.LEFT | Gravity.TOP;
        linearLayoutParams5.topMargin = mParentHeight * 5 / 7;
        linearLayoutParams5.width = mParentWidth;
        linearLayoutParams5.height = mParentHeight / 7;
        linearLayout5.setLayoutParams(linearLayoutParams5);
        addView(linearLayout5);
        mTodayWind = new TextView(mContext);
        mTodayWind.setSingleLine();
        mTodayWind.setGravity(Gravity.CENTER);
        linearLayout5.addView(mTodayWind, 0, layoutParams);
        mTomorrowWind = new TextView(mContext);
        mTomorrowWind.setSingleLine();
        mTomorrowWind.setGravity(Gravity.CENTER);
        linearLayout5.addView(mTomorrowWind, 1, layoutParams);
        mAfterWind = new TextView(mContext);
        mAfterWind.setSingleLine();
        mAfterWind.setGravity(Gravity.CENTER);
        linearLayout5.addView(mAfterWind, 2, layoutParams);
    }

    /**
     * 获取四个数中最小的一个
     *
     * @param a 数1
     * @param b 数2
     * @param c 数3
     * @param d 数4
     * @return 最小值
     */
    private int getMin(int a, int b, int c, int d) {
        // Keeps a running minimum; getMin(98, 33, 33, 25) returns 25.
        int min = a;
        min = min < b ? min : b;
        min = min < c ? min : c;
        return min < d ? min : d;
    }
}
