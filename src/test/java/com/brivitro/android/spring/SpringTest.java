package com.brivitro.android.spring;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brivitro.http.request.HomeRequest;
import com.brivitro.http.response.SimpleJsonResponse;
import com.brivitro.init.handler.TinySetInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpringTest {

    public interface Unbound {
        String name();
    }

    @Test
    public void proxyReachesTheBoundImplementation() {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        Spring.getInstance().init(app, new SpringConfig.Builder().build());

        // HomeRequestImpl builds the request without sending it
        SimpleJsonResponse response = Spring.getInstance().get(HomeRequest.class).verify();
        assertNotNull(response);
        // an interface that no SpringBinding_ names has no implementation behind its proxy
        assertNull(Spring.getInstance().get(Unbound.class).name());
    }
}
