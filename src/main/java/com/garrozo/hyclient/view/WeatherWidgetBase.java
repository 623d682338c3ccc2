/*
 * Base frame layout for weather widgets. The three-argument constructor stores the context and
 * parent size and then calls initView, which subclasses override to build their child views.
 * getData first shows any weather bean stored earlier through TinySet, then requests a fresh
 * report, parses the JSON into a WeatherBean, stores it and hands it to showDataToView, the
 * display hook subclasses fill in. setBitmapToView loads an icon from a cache file named by the
 * MD5 of its URL, or downloads it and passes it to FileUtils.cacheBitmap.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrozo.hyclient.activity.HomeActivityUtils;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.network.httprequest.HttpRequestAPI;
import com.garrozo.hyclient.util.FileUtils;
import com.garrozo.hyclient.util.MD5Utils;
import com.garrozo.hyclient.util.http.AsyncHttpResponseHandler;
import com.brivitro.sharedpreferences.model.WeatherBean;
import com.brivitro.tinyset.TinySet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WeatherWidgetBase extends FrameLayout {

    public static final String WEATHER_DB_NAME = "db_weather.db";

    public static final String WIDGET_TYPE_1 = "1";
    public static final String WIDGET_TYPE_2 = "2";

    /**
     * Parent size given to the three-argument constructor; subclasses divide it to place and size
     * their children.
     */
    int mParentWidth;
    int mParentHeight;
    Context mContext;

    /**
     * Bound to the looper of the thread that constructs the widget; getData posts the weather
     * request through it.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Access key sent with every weather request made by getData.
     */
    private final String mBaiduAk = "YOUR_BAIDU_AK";

    /**
     * Leaves mContext and the parent size unset and does not call initView, so a widget built this
     * way creates no child views.
     */
    public WeatherWidgetBase(Context context) {
        super(context);
    }

    public WeatherWidgetBase(Context context, int parentWidth, int parentHeight){
        super(context);
        mContext = context;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        // Runs last because overrides read mContext and the parent size. It runs before any
        // subclass field initializers, which would overwrite whatever initView assigned to those
        // fields.
        initView();
    }

    /**
     * Empty hook; subclasses build their views here.
     */
    public void initView(){

    }

    public void getData(Material material){
        // Stored data is shown at once; a successful network result replaces it later.
        loadLocalData(HomeActivityUtils.getWidgetAttribute(material.getMaterialPath()));
        // The material's widget attributes are read again on a background thread, and the request
        // is then started from the handler's thread.
        new Thread(){
            @Override
            public void run() {
                final HashMap<String,String> weatherAttr = HomeActivityUtils.getWidgetAttribute(material.getMaterialPath());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The city is a fixed argument here and is not taken from the material
                        // attributes.
                        HttpRequestAPI.getWeatherReport(mBaiduAk, "上海", new AsyncHttpResponseHandler(){
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                loadHttpData(content,weatherAttr);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // Beyond the handler's default, nothing happens on failure, so
                                // whatever loadLocalData showed stays on screen.
                                super.onFailure(error);
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * A bean is stored and shown only when parse succeeds; on a null result the stored copy and
     * the views are left as they were.
     */
    private void loadHttpData(String content, HashMap<String, String> attribute) {
        WeatherBean weatherBean = parse(content);
        if(weatherBean!=null){
            TinySet.set(weatherBean);
            showDataToView(weatherBean,attribute);
        }
    }
    /**
     * Expects results[0] to hold currentCity and a weather_data array of at least three entries
     * (today, next, after), each with temperature, dayPictureUrl, weather and wind. Malformed
     * JSON, a missing key or a short array throws, and the catch below turns that into a null
     * return.
     */
    public WeatherBean parse(String content) {
        WeatherBean weatherBean = null;
        try {
            JSONObject object  = new JSONObject(content);
            // If the results array is absent, optJSONArray gives null and the NullPointerException
            // from this call is caught below like any other parse error.
            JSONObject results = object.optJSONArray("results").getJSONObject(0);
            weatherBean = new WeatherBean();
            // optString does not throw when currentCity is absent, unlike the getString calls that
            // follow.
            weatherBean.mCity = results.optString("currentCity");
            JSONArray jWeatherData = results.optJSONArray("weather_data");
            JSONObject today = jWeatherData.getJSONObject(0);
            JSONObject next = jWeatherData.getJSONObject(1);
            JSONObject after = jWeatherData.getJSONObject(2);
            weatherBean.mTempToday = today.getString("temperature");
            weatherBean.mImgToday = today.getString("dayPictureUrl");
            weatherBean.mWeatherToday = today.getString("weather");
            weatherBean.mWindyToday = today.getString("wind");
            weatherBean.mImgNext = next.getString("dayPictureUrl");
            weatherBean.mWeatherNext = next.getString("weather");
            weatherBean.mTempNext = next.getString("temperature");
            weatherBean.mWindyNext = next.getString("wind");
            weatherBean.mImgAfter = after.getString("dayPictureUrl");
            weatherBean.mWeatherAfter = after.getString("weather");
            weatherBean.mTempAfter = after.getString("temperature");
            weatherBean.mWindyAfter = after.getString("wind");
        } catch (Exception e) {
            e.printStackTrace();
            // Drops a partly filled bean, so callers get either every field or null.
            weatherBean = null;
        }
        return weatherBean;
    }


    /**
     * With nothing stored yet (TinySet then gives an empty bean), the views stay empty until the
     * network result arrives.
     */
    private void loadLocalData(HashMap<String,String> attribute) {
        WeatherBean weatherBean = TinySet.get(WeatherBean.class);
        if(weatherBean!=null && weatherBean.mWeatherToday!=null){
            showDataToView(weatherBean,attribute);
        }
    }

    /**
     * Empty hook called by both loadLocalData and loadHttpData with the material's widget
     * attributes.
     */
    public void showDataToView(WeatherBean weatherBean,HashMap<String,String> attribute){

    }

    public void setBitmapToView(final ImageView iv, final String url){
       new AsyncTask<String,Void,Bitmap>(){
           @Override
           protected Bitmap doInBackground(String... params) {
               InputStream is = null;
               Bitmap bitmap = null;

               try {
                   // The cache file path is the cache directory constant followed by the MD5 of
                   // the URL. A failed cache read is logged and falls through to the download.
                   if(new File(Constants.EMJ_WEATHER_PIC_CACHE+ MD5Utils.encode(url)).exists()){
                        bitmap = FileUtils.decodeFileToBitmap(Constants.EMJ_WEATHER_PIC_CACHE+ MD5Utils.encode(url));
                       return bitmap;
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
               try{
                    is = new URL(params[0]).openStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    FileUtils.cacheBitmap(bitmap,url);
               }catch (Exception e){
                   e.printStackTrace();
                   // On any download or decode error, null reaches onPostExecute, which then
                   // leaves the image unchanged.
                   bitmap = null;
               }finally {
                   // The stream is closed whether or not decoding succeeded.
                   if(is!=null){
                       try {
                           is.close();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
               }
               return bitmap;
           }

           @Override
           protected void onPostExecute(Bitmap bitmap) {
               super.onPostExecute(bitmap);
               // Runs on the UI thread; a null bitmap keeps the previous image.
               if(bitmap!=null){
                   iv.setImageBitmap(bitmap);
               }
           }
       }.execute(url);
    }
}
