package com.brivitro.init.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinySetInitTest {

    @Test
    public void settingsSurviveAFreshStore() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        Settings settings = TinySet.get(Settings.class);
        assertTrue(settings.firstRun);
        settings.firstRun = false;
        settings.uniqueCode = "abc";
        settings.brightness = 40;
        TinySet.set(settings);

        // a new store has an empty cache, so the values come back from SharedPreferences
        new TinySetInit().init(app);
        Settings read = TinySet.get(Settings.class);
        assertEquals("abc", read.uniqueCode);
        assertEquals(40, read.brightness);
        assertEquals(false, read.firstRun);
    }
}
