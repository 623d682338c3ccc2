/*
 * Checks that TinySet stores annotated model objects in SharedPreferences and reads them back
 * after a fresh init, whose empty cache forces a real read. The first test round-trips Settings
 * and WeatherBean. The second shows that a class marked encrypt=true, under a config built with
 * only a context, is written as URL-encoded JSON and still decodes to the original value.
 */
package com.brivitro.tinyset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.brivitro.init.handler.TinySetInit;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.sharedpreferences.model.WeatherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinySetTest {

    /**
     * encrypt = true sends this class through the encoding path checked by the second test.
     */
    @com.brivitro.tinyset.annotation.TinySet(encrypt = true)
    public static class Secret {
        public String token;
    }

    @Test
    public void settingsAndWeatherSurviveAFreshStore() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        Settings settings = TinySet.get(Settings.class);
        // firstRun is expected to be true in a store that has never been written.
        assertTrue(settings.firstRun);
        settings.firstRun = false;
        settings.uniqueCode = "abc";
        settings.brightness = 40;
        // set writes the whole object, so all three changed fields must survive the re-init below.
        TinySet.set(settings);
        WeatherBean weather = new WeatherBean();
        weather.mCity = "上海";
        TinySet.set(weather);

        // a new store has an empty cache, so the values come back from SharedPreferences
        new TinySetInit().init(app);
        // Calling TinySetInit again gives an empty cache, so these values can only come from the
        // preferences file.
        Settings read = TinySet.get(Settings.class);
        assertEquals("abc", read.uniqueCode);
        assertEquals(40, read.brightness);
        assertFalse(read.firstRun);
        assertEquals("上海", TinySet.get(WeatherBean.class).mCity);
    }

    @Test
    public void encryptedClassIsStoredUrlEncodedByDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // Only a context is set, so the test relies on the builder's default encoding for
        // encrypted classes.
        TinySet.getInstance().init(new TinySetConfig.Builder().setContext(app).build());
        Secret secret = new Secret();
        secret.token = "a b&c";
        TinySet.set(secret);

        String stored = null;
        // The value is found by prefix, because "%7B" is the URL encoding of "{"; the key it is
        // stored under is never assumed.
        for (Object value : app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getAll().values()) {
            if (String.valueOf(value).startsWith("%7B")) {
                stored = (String) value;
            }
        }
        assertNotNull("URL-encoded JSON in the preferences", stored);
        // The space and "&" are encoded, so the raw token never appears in the stored text.
        assertFalse(stored.contains("a b&c"));

        // Initialising again drops the cached object, so get must decode the stored text.
        TinySet.getInstance().init(new TinySetConfig.Builder().setContext(app).build());
        assertEquals("a b&c", TinySet.get(Secret.class).token);
    }
}
