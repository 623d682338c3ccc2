/*
 * Checks that, once Spring is initialised with a default SpringConfig, asking it for an interface
 * that has no binding still gives back a proxy, and that calling a method on that proxy answers
 * null instead of failing.
 */
package com.brivitro.android.spring;

import static org.junit.Assert.assertNull;

import android.app.Application;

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
    public void anInterfaceWithoutBindingAnswersNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Spring.getInstance().init(app, new SpringConfig.Builder().build());
        // an interface that no SpringBinding_ names has no implementation behind its proxy
        assertNull(Spring.getInstance().get(Unbound.class).name());
    }
}
