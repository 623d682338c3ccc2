/*
 * Checks that WeatherWidgetStyle1 fetches a city's weather over HTTP and shows it. StandInRule
 * serves the files from a temporary folder, at the port named by the http.proxyPort property.
 * After getData, the test polls the main looper and collects every TextView until the city appears
 * and the icon file is cached. It then checks the texts, the colour taken from the material path,
 * the weather stored in TinySet and the image views.
 */
package com.garrozo.hyclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.init.handler.TinySetInit;
import com.brivitro.sharedpreferences.model.WeatherBean;
import com.brivitro.tinyset.TinySet;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.util.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherWidgetTest {

    /**
     * The icon's path is copied under "www" in the rule's folder, and its MD5 names the cache
     * file.
     */
    private static final String ICON = "http://api.map.baidu.com/images/weather/day/qing.png";

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Lists the view and its descendants depth-first, parent before children. views.get(2) depends
     * on this order.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private static String day(String weather, String wind, String temperature) {
        return "{\"dayPictureUrl\":\"" + ICON + "\",\"weather\":\"" + weather + "\",\"wind\":\"" + wind
                + "\",\"temperature\":\"" + temperature + "\"}";
    }

    @Test
    public void showsTheFetchedWeatherAndCachesItsIcon() throws Exception {
        // Writes the reply for 上海 with error 0 and three days, the first of which is today.
        standIn.put("weather/上海.json", "{\"error\":0,\"results\":[{\"currentCity\":\"上海\",\"weather_data\":["
                + day("晴", "东风3级", "12 ~ 5℃") + "," + day("多云", "北风2级", "10 ~ 4℃") + ","
                + day("小雨", "南风1级", "9 ~ 6℃") + "]}]}");
        File icon = new File(standIn.newFolder("www", "images", "weather", "day"), "qing.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File cached = new File(Constants.EMJ_WEATHER_PIC_CACHE + MD5Utils.encode(ICON));
        // Removing the cached icon first means a later exists() proves the widget wrote it.
        cached.delete();
        Application app = RuntimeEnvironment.getApplication();
        // TinySet is initialised before the widget is built, so TinySet.get can be read at the
        // end.
        new TinySetInit().init(app);

        WeatherWidgetStyle1 widget = new WeatherWidgetStyle1(app, 300, 200);
        Material material = new Material();
        // bg_color carries "#FF0000" URL-encoded, with type=1.
        material.setMaterialPath("weather?bg_color=%23FF0000&type=1");
        widget.getData(material);

        List<View> views = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Runs at most 100 rounds of 50 ms, about 5 seconds, idling the main looper each time so
        // posted UI updates run. It stops early once the city text is shown and the icon is
        // cached.
        for (int i = 0; i < 100 && !(texts.contains("上海") && cached.exists()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            views.clear();
            texts.clear();
            collect(widget, views);
            for (View view : views) {
                if (view instanceof TextView) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
        }
        assertTrue(texts.toString(), texts.contains("上海") && texts.contains("12 ~ 5℃") && texts.contains("东风3级"));
        // The bg_color value appears as the text colour of the third view in pre-order.
        assertEquals(0xFFFF0000, ((TextView) views.get(2)).getCurrentTextColor());
        assertEquals("晴", TinySet.get(WeatherBean.class).mWeatherToday);
        assertTrue(cached.exists());
        // A final idle runs any image update posted after the last round, before each ImageView is
        // checked for a drawable.
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : views) {
            if (view instanceof ImageView) {
                assertNotNull(((ImageView) view).getDrawable());
            }
        }
    }
}
