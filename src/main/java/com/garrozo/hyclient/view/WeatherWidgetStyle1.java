/*
 * Weather widget with a header row showing the city on the left and today's temperature on the
 * right, an icon below on the left, and a right-hand column with today's weather and wind text.
 * initView runs from the base constructor and sizes every child from the parent dimensions.
 * showDataToView fills the views from a WeatherBean, colours all text with the "bg_color"
 * attribute, loads the icon through setBitmapToView, and picks one text size for the weather and
 * wind lines so both fit in two thirds of the width.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.sharedpreferences.model.WeatherBean;

import java.util.HashMap;

public class WeatherWidgetStyle1 extends WeatherWidgetBase {

    /**
     * These fields are assigned in initView during the base constructor; they have no
     * initializers, so those assignments survive.
     */
    private TextView mCity;
    private TextView mTemp;
    private TextView mWeather;
    private ImageView mWeatherImg;
    private TextView mWind;

    public WeatherWidgetStyle1(Context context) {
        super(context);
    }

    public WeatherWidgetStyle1(Context context, int parentWidth, int parentHeight){
        super(context, parentWidth, parentHeight);
    }

    @Override
    public void showDataToView(WeatherBean weatherBean, HashMap<String, String> attribute) {
        super.showDataToView(weatherBean, attribute);
        // parseColor throws if bg_color is missing or not a colour string, so the attribute map
        // must supply it.
        int textColor = Color.parseColor(attribute.get("bg_color"));
        mCity.setText(weatherBean.mCity);
        mCity.setTextColor(textColor);
        mTemp.setText(weatherBean.mTempToday);
        mTemp.setTextColor(textColor);
        setBitmapToView(mWeatherImg, weatherBean.mImgToday);
        // Smallest of two thirds of the width divided by each string's length, and a quarter of
        // the height minus 5. For example, width 300, height 200, weather length 4 and wind length
        // 5 give 200/4 = 50, 200/5 = 40 and 50 - 5 = 45, so the size is 40.
        int textSizes = getMin(mParentWidth*2/3/weatherBean.mWeatherToday.length(),mParentWidth*2/3/weatherBean.mWindyToday.length(),mParentHeight/4-5);
        mWeather.setText(weatherBean.mWeatherToday);
        mWeather.setTextColor(textColor);
        mWeather.setTextSize(textSizes);
        mWind.setText(weatherBean.mWindyToday);
        mWind.setTextColor(textColor);
        mWind.setTextSize(textSizes);
    }

    @Override
    public void initView(){
        super.initView();

        // Weight 1 shares the header width equally between city and temperature; the same params
        // object is reused for all four text views.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

        LinearLayout headLayout = new LinearLayout(mContext);
        headLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams headLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // The header fills the full width and the top quarter of the height.
        headLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
        headLayoutParams.width = mParentWidth;
        headLayoutParams.height = mParentHeight/4;
        headLayout.setLayoutParams(headLayoutParams);
        addView(headLayout);

        // Header text uses the smaller of width/10 and height/4 - 5; for example, width 300 and
        // height 200 give 30 against 45, so 30.
        int textSizes = mParentWidth/10<mParentHeight/4-5?mParentWidth/10:mParentHeight/4-5;
        mCity = new TextView(mContext);
        mCity.setTextSize(textSizes);
        mCity.setSingleLine();
        mCity.setGravity(Gravity.LEFT);
        headLayout.addView(mCity,0,layoutParams);

        mTemp = new TextView(mContext);
        mTemp.setTextSize(textSizes);
        mTemp.setSingleLine();
        mTemp.setGravity(Gravity.RIGHT);
        headLayout.addView(mTemp,1,layoutParams);

        mWeatherImg = new ImageView(mContext);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.LEFT|Gravity.TOP;
        // The icon starts below the header plus an eighth of the height and is inset by an eighth
        // of the height. With width 300 and height 200: top 75, left 25, width 100 - 50 = 50,
        // height 150 - 50 = 100.
        frameLayoutParams.topMargin = mParentHeight/4+mParentHeight/8;
        frameLayoutParams.leftMargin = mParentHeight/8;
        frameLayoutParams.width = mParentWidth/3-mParentHeight/4;
        frameLayoutParams.height = mParentHeight*3/4-mParentHeight/4;
        mWeatherImg.setLayoutParams(frameLayoutParams);
        mWeatherImg.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mWeatherImg);

        LinearLayout contenLayout = new LinearLayout(mContext);
        contenLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams2.gravity = Gravity.LEFT|Gravity.TOP;
        // The text column takes the right two thirds of the widget below the header.
        frameLayoutParams2.leftMargin = mParentWidth/3;
        frameLayoutParams2.topMargin = mParentHeight/4;
        frameLayoutParams2.width = mParentWidth*2/3;
        frameLayoutParams2.height = mParentHeight*3/4;
        contenLayout.setLayoutParams(frameLayoutParams2);
        addView(contenLayout);

        mWeather = new TextView(mContext);
        mWeather.setSingleLine();
        mWeather.setGravity(Gravity.CENTER);
        // The weather and wind lines get their text size only in showDataToView, once their
        // lengths are known.
        contenLayout.addView(mWeather,0,layoutParams);

        mWind = new TextView(mContext);
        mWind.setSingleLine();
        mWind.setGravity(Gravity.CENTER);
        contenLayout.addView(mWind,1,layoutParams);
    }
    /**
     * Returns the smallest of the three values; ties return the earlier argument's value.
     */
    private int getMin(int p1,int p2,int p3){
        int temp = p1<p2?p1:p2;
        int min = temp<p3?temp:p3;
        return min;
    }
}
