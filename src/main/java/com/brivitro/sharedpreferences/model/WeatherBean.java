/*
 * City and three-day weather text persisted as one TinySet record, with temperature, image,
 * weather and wind strings each kept for Today, Next and After.
 */
package com.brivitro.sharedpreferences.model;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet
public class WeatherBean {

    public String mCity;

    public String mTempToday;
    public String mTempNext;
    public String mTempAfter;

    public String mImgToday;
    public String mImgNext;
    public String mImgAfter;
    public String mWeatherToday;
    public String mWeatherNext;
    public String mWeatherAfter;
    public String mWindyToday;
    public String mWindyNext;
    public String mWindyAfter;


}
